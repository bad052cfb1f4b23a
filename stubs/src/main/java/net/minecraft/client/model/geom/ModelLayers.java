// Stand-in for Minecraft's ModelLayers: names of the boat model layers.
package net.minecraft.client.model.geom;

import net.minecraft.world.entity.vehicle.Boat;

public class ModelLayers {
    public static ModelLayerLocation m_171289_(Boat.Type type) { return new ModelLayerLocation(); }
    public static ModelLayerLocation m_233550_(Boat.Type type) { return new ModelLayerLocation(); }
}
