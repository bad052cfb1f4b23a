// Stand-in for Create's IBE: a block that makes its block entity from its type and ticks kinetic ones.
package com.simibubi.create.foundation.block;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface IBE<T extends BlockEntity> extends EntityBlock {
    Class<T> getBlockEntityClass();
    BlockEntityType<? extends T> getBlockEntityType();

    @Override default BlockEntity m_142194_(BlockPos pos, BlockState state) { return getBlockEntityType().create(pos, state); }

    @Override default <S extends BlockEntity> BlockEntityTicker<S> m_142354_(Level level, BlockState state, BlockEntityType<S> type) {
        // Gives a ticker for every type and ticks only generating kinetic entities; Create gives
        // one only for its smart block entities.
        return (l, pos, s, be) -> { if (be instanceof GeneratingKineticBlockEntity kinetic) kinetic.tick(); };
    }
}
