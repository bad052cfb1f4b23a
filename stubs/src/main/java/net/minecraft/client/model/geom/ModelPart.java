// Stand-in for Minecraft's ModelPart: a baked model part (type only here).
package net.minecraft.client.model.geom;

public final class ModelPart {}
