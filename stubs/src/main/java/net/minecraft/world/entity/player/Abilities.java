// Stand-in for Minecraft's Abilities: a player's ability flags (instabuild keeps used items).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
