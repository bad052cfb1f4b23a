// Stand-in for Minecraft's SoundType: a block's sound set (plain constant here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_154663_ = new SoundType();
}
