// Stand-in for Minecraft's BoatModel: a boat model type (no rendering here).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.vehicle.Boat;

public class BoatModel extends ListModel<Boat> {
    public BoatModel(ModelPart root) {}
}
