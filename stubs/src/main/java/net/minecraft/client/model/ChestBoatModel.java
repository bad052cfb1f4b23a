// Stand-in for Minecraft's ChestBoatModel: a chest boat model type (no rendering here).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class ChestBoatModel extends BoatModel {
    public ChestBoatModel(ModelPart root) { super(root); }
}
