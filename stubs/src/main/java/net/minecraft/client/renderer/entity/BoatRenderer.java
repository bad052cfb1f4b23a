// Stand-in for Minecraft's BoatRenderer: picks texture and model per boat (oak by default); draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.datafixers.util.Pair;
import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.ChestBoatModel;
import net.minecraft.client.model.ListModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

public class BoatRenderer {
    private final Pair<ResourceLocation, ListModel<Boat>> oak;

    public BoatRenderer(EntityRendererProvider.Context context, boolean chestBoat) {
        ListModel<Boat> model = chestBoat
                ? new ChestBoatModel(context.m_174023_(ModelLayers.m_233550_(Boat.Type.OAK)))
                : new BoatModel(context.m_174023_(ModelLayers.m_171289_(Boat.Type.OAK)));
        oak = Pair.of(new ResourceLocation("minecraft",
                chestBoat ? "textures/entity/chest_boat/oak.png" : "textures/entity/boat/oak.png"), model);
    }

    /**
     * Gives the oak texture and model for every boat, whereas vanilla looks the pair up by the
     * boat's variant.
     */
    public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat boat) { return oak; }
}
