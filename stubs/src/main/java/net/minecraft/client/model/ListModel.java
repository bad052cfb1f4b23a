// Stand-in for Minecraft's ListModel: an entity model type (no rendering here).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class ListModel<E extends Entity> {}
