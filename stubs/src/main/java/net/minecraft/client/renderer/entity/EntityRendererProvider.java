// Stand-in for Minecraft's EntityRendererProvider: makes an entity renderer from a context that bakes layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    Object create(Context context);

    class Context {
        public Context() {}

        public ModelPart m_174023_(ModelLayerLocation layer) { return new ModelPart(); }
    }
}
