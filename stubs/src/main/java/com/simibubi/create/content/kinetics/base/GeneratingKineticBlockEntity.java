// Stand-in for Create's GeneratingKineticBlockEntity: a generator whose speed is set from its generated speed (no kinetic network).
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class GeneratingKineticBlockEntity extends BlockEntity {
    private float speed;

    public GeneratingKineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public float getGeneratedSpeed() { return 0; }
    public void tick() {}
    /**
     * Sets speed only; Create also updates the kinetic network.
     */
    public void updateGeneratedRotation() { speed = getGeneratedSpeed(); }
    public float getSpeed() { return speed; }
}
