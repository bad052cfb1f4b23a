// Stand-in for Minecraft's TooltipFlag: only a parameter type here.
package net.minecraft.world.item;

public interface TooltipFlag {}
