// Stand-in for Minecraft's BlockPlaceContext: places into the clicked block when replaceable, else next to the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.player, context.hand, context.hit);
        replaceClicked = m_43725_().m_8055_(hit.getBlockPos()).canBeReplaced();
    }

    @Override public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : super.m_8083_().m_121945_(m_43719_()); }
    public boolean canPlace() { return replaceClicked || m_43725_().m_8055_(m_8083_()).canBeReplaced(); }
}
