// Stand-in for Minecraft's EntitySelector: entity predicates (there are no spectators here).
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    /**
     * Accepts every entity, unlike Minecraft, which rejects spectators.
     */
    public static final Predicate<Entity> f_20408_ = e -> true;
}
