// Stand-in for Minecraft's DamageType: a damage type read from data, named by its message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
