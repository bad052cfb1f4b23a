/*
 * Draws the chest boat with the electric_boat_with_chest texture on a ChestBoatModel. That model
 * is built from the oak layer returned by m_233550_, rather than the m_171289_ layer the plain
 * renderer uses. super receives true here where ElectricBoatRenderer passes false.
 */
package com.telsalix.mod.entity;

import com.mojang.datafixers.util.Pair;

import net.minecraft.client.model.ChestBoatModel;
import net.minecraft.client.model.ListModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

public class ElectricBoatWithChestRenderer extends BoatRenderer {

    public static final ResourceLocation TEXTURE =
            new ResourceLocation("create_water_on_electrical",
                    "textures/entity/boat/electric_boat_with_chest.png");

    private final ChestBoatModel chestModel;

    public ElectricBoatWithChestRenderer(EntityRendererProvider.Context context) {
        super(context, true);
        // The part is baked once in the constructor and shared by every getModelWithLocation call.
        ModelPart part = context.m_174023_(ModelLayers.m_233550_(Boat.Type.OAK));
        chestModel = new ChestBoatModel(part);
    }

    /**
     * The boat argument is ignored, so every boat gets this same texture and model pair.
     */
    public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat boat) {
        return Pair.of(TEXTURE, chestModel);
    }
}
