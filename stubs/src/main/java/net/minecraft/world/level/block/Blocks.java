// Stand-in for Minecraft's Blocks: air, a water source block and one solid block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    /**
     * Air keeps the default full shape here; Minecraft's air shape is empty.
     */
    public static final Block AIR = new Block(Properties.m_284310_().replaceable());
    public static final Block WATER = new Block(Properties.m_284310_().replaceable()) {
        @Override public FluidState m_5888_(BlockState state) { return Fluids.f_76193_.m_76068_(false); }
    };
    public static final Block STONE = new Block(Properties.m_284310_());
}
