// Stand-in for Minecraft's BlockItem: places its block where the player clicks, as vanilla does.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; }

    @Override
    public InteractionResult useOn(UseOnContext use) {
        BlockPlaceContext context = new BlockPlaceContext(use);
        BlockState state = context.canPlace() ? block.m_5573_(context) : null;
        if (state == null) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        // No place sound plays and no block entity data is applied, unlike Minecraft.
        level.m_7731_(context.m_8083_(), state, 11);
        if (!context.getPlayer().m_150110_().f_35937_) context.getItemInHand().m_41774_(1);
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
