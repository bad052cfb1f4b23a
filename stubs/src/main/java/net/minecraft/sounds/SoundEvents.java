// Stand-in for Minecraft's SoundEvents: the two vanilla sounds the mod plays, named here by their use.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12088_ = SoundEvent.m_262824_(new ResourceLocation("mode_toggle_click"));
    public static final SoundEvent f_12635_ = SoundEvent.m_262824_(new ResourceLocation("boat_place"));
}
