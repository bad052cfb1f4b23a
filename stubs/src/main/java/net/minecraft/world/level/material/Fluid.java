// Stand-in for Minecraft's Fluid: a fluid kind with its tick delay.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public abstract class Fluid {
    public int m_6718_(LevelReader level) { return 0; }
}
