// Stand-in for Minecraft's ModelLayerLocation: a model layer name (type only here).
package net.minecraft.client.model.geom;

public class ModelLayerLocation {}
