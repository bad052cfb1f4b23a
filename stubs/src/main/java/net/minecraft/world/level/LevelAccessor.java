// Stand-in for Minecraft's LevelAccessor: a level that can schedule ticks (fluids do not flow here, so scheduling is ignored).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader {
    default void m_186469_(BlockPos pos, Fluid fluid, int delay) {}
}
