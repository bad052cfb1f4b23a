// Stand-in for Minecraft's DirectionalBlock: a block facing one of six directions (the mod declares its own property).
package net.minecraft.world.level.block;

public abstract class DirectionalBlock extends Block {
    protected DirectionalBlock(Properties properties) { super(properties); }
}
