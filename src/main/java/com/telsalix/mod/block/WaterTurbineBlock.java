/*
 * Defines a Create horizontal kinetic block tied to the WATER_TURBINE_BE block entity type, drawn
 * from its model with one fixed box shape. Both the shaft face and the rotation axis are derived
 * from HORIZONTAL_FACING turned by m_122427_, so the two overrides must agree.
 */
package com.telsalix.mod.block;

import com.telsalix.mod.block.entity.WaterTurbineBlockEntity;
import com.telsalix.mod.init.ModBlockEntities;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Horizontal kinetic block whose shaft points to the clockwise side of its facing.
 */
public class WaterTurbineBlock extends HorizontalKineticBlock implements IBE<WaterTurbineBlockEntity> {

    public WaterTurbineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // MODEL makes the block draw its regular block model.
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same box arguments serve every facing, so the shape does not turn with
        // HORIZONTAL_FACING.
        return Block.m_49796_(2, 0, 2, 14, 16, 14);
    }

    @Override
    public Class<WaterTurbineBlockEntity> getBlockEntityClass() {
        return WaterTurbineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends WaterTurbineBlockEntity> getBlockEntityType() {
        return ModBlockEntities.WATER_TURBINE_BE.get();
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // Only the one face equal to the turned facing reports a shaft; the opposite face on the
        // same axis reports none, so only that side counts as having a shaft.
        return face == state.m_61143_(HORIZONTAL_FACING).m_122427_();
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // Uses the same turned direction as hasShaftTowards; changing one without the other would
        // leave the shaft off the rotation axis.
        return state.m_61143_(HORIZONTAL_FACING).m_122427_().m_122434_();
    }
}
