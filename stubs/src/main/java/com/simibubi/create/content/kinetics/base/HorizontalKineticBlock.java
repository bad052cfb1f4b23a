// Stand-in for Create's HorizontalKineticBlock: a kinetic block with a horizontal facing, placed facing the player.
package com.simibubi.create.content.kinetics.base;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class HorizontalKineticBlock extends Block {
    public static final Property<Direction> HORIZONTAL_FACING =
            new DirectionProperty("horizontal_facing", List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));

    public HorizontalKineticBlock(Properties properties) { super(properties); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(HORIZONTAL_FACING); }
    /**
     * Always faces the placer, whereas Create prefers a facing toward neighbouring shafts unless
     * the player is sneaking.
     */
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(HORIZONTAL_FACING, context.getHorizontalDirection().m_122424_()); }

    public abstract boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face);
    public abstract Direction.Axis getRotationAxis(BlockState state);
}
