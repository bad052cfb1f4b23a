/*
 * Drives a kinetic network at a fixed 128 while the registry marks the position held in below as
 * electrified water, and at 0 otherwise. The speed is looked up fresh on every getGeneratedSpeed
 * call. tick keeps lastActive so that updateGeneratedRotation runs only when the on/off state
 * flips, not on every tick.
 */
package com.telsalix.mod.block.entity;

import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import com.telsalix.mod.init.ModBlockEntities;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class WaterTurbineBlockEntity extends GeneratingKineticBlockEntity {

    private static final float GENERATED_SPEED = 128f;

    /**
     * Starts false, so a turbine that is built already over electrified water is pushed to the
     * network on its first qualifying tick.
     */
    private boolean lastActive = false;

    public WaterTurbineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WATER_TURBINE_BE.get(), pos, state);
    }

    @Override
    public float getGeneratedSpeed() {
        if (f_58857_ == null) return 0;
        BlockPos below = m_58899_().m_7495_();
        if (ElectrifiedWaterRegistry.isElectrified(f_58857_, below)) {
            return GENERATED_SPEED;
        }
        return 0;
    }

    @Override
    public void tick() {
        super.tick();
        // f_46443_ is the same flag isElectrified uses to choose its client set, so the change
        // check runs only when that flag is false.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        boolean active = getGeneratedSpeed() != 0;
        if (active != lastActive) {
            updateGeneratedRotation();
            lastActive = active;
        }
    }
}
