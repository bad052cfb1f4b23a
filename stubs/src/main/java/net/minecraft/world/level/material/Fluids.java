// Stand-in for Minecraft's Fluids: no fluid, source water and flowing water (tick delay 5).
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluids {
    public static final Fluid EMPTY = new Fluid() {};
    public static final FlowingFluid f_76193_ = water(), f_76192_ = water();

    private static FlowingFluid water() {
        return new FlowingFluid() {
            @Override protected Fluid getSource() { return f_76193_; }
            @Override public int m_6718_(LevelReader level) { return 5; }
        };
    }
}
