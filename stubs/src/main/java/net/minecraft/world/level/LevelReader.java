// Stand-in for Minecraft's LevelReader: only a parameter type here.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {}
