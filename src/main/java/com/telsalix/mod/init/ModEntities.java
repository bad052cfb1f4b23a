/*
 * Registers the two boat entity types, plain and with chest, in a deferred entity register. Both
 * are built with identical numbers, and the string passed last equals each registry name.
 */
package com.telsalix.mod.init;

import com.telsalix.mod.entity.ElectricBoat;
import com.telsalix.mod.entity.ElectricBoatWithChest;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "create_water_on_electrical");

    /**
     * Both boat types receive 1.375f, 0.5625f and 10 in the same calls. Changing one without the
     * other makes the two boats differ.
     */
    public static final RegistryObject<EntityType<ElectricBoat>> ELECTRIC_BOAT =
            ENTITY_TYPES.register("electric_boat", () ->
                    EntityType.Builder.<ElectricBoat>m_20704_(ElectricBoat::new, MobCategory.MISC)
                            .m_20699_(1.375f, 0.5625f)
                            .m_20702_(10)
                            .m_20712_("electric_boat"));

    /**
     * Same chain as ELECTRIC_BOAT, with ElectricBoatWithChest::new and its own name string.
     */
    public static final RegistryObject<EntityType<ElectricBoatWithChest>> ELECTRIC_BOAT_WITH_CHEST =
            ENTITY_TYPES.register("electric_boat_with_chest", () ->
                    EntityType.Builder.<ElectricBoatWithChest>m_20704_(ElectricBoatWithChest::new, MobCategory.MISC)
                            .m_20699_(1.375f, 0.5625f)
                            .m_20702_(10)
                            .m_20712_("electric_boat_with_chest"));
}
