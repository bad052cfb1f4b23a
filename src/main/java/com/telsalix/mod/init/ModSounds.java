/*
 * Registers one sound event under the mod's namespace.
 */
package com.telsalix.mod.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "create_water_on_electrical");

    /**
     * The register name and the ResourceLocation built inside use the same string. Changing only
     * one of them gives the event a location that no longer matches its registry name.
     */
    public static final RegistryObject<SoundEvent> ELECTRIC_SIZZLE = SOUNDS.register("electric_sizzle",
            () -> SoundEvent.m_262824_(new ResourceLocation("create_water_on_electrical", "electric_sizzle")));
}
