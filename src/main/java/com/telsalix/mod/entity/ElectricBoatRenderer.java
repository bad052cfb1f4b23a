/*
 * Draws this boat with the electric_boat texture on a BoatModel baked once from the oak boat
 * layer. getModelWithLocation ignores its argument and returns the same pair for every boat. The
 * false passed to super contrasts with the true passed by the chest renderer.
 */
package com.telsalix.mod.entity;

import com.mojang.datafixers.util.Pair;

import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.ListModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

public class ElectricBoatRenderer extends BoatRenderer {

    public static final ResourceLocation TEXTURE =
            new ResourceLocation("create_water_on_electrical",
                    "textures/entity/boat/electric_boat.png");

    private final BoatModel model;

    public ElectricBoatRenderer(EntityRendererProvider.Context context) {
        super(context, false);
        // Baked once here, so every render call shares this single model instance.
        this.model = new BoatModel(context.m_174023_(ModelLayers.m_171289_(Boat.Type.OAK)));
    }

    public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat boat) {
        return Pair.of(TEXTURE, model);
    }
}
