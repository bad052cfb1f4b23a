// Stand-in for Minecraft's UseOnContext: a player using an item on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    final Player player;
    final InteractionHand hand;
    final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) { this.player = player; this.hand = hand; this.hit = hit; }

    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return player.m_21120_(hand); }
    /**
     * This stub needs a player to find the level; Minecraft's context stores its own level and
     * allows a null player.
     */
    public Level m_43725_() { return player.m_9236_(); }
    public BlockPos m_8083_() { return hit.getBlockPos(); }
    public Direction m_43719_() { return hit.getDirection(); }
    public Direction getHorizontalDirection() { return Direction.fromYRot(player.m_146908_()); }
}
