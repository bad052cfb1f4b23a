// Stand-in for Minecraft's ChestBoat: a boat with a chest (the chest itself is not modelled).
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Drops an oak boat, unlike Minecraft's chest boat item.
 */
public class ChestBoat extends Boat {
    public ChestBoat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }
}
