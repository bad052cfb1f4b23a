// Stand-in for Minecraft's MapColor: a map colour constant (plain here).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283906_ = new MapColor();
}
