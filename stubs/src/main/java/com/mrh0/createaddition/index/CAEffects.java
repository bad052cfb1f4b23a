// Stand-in for CA's CAEffects: the "shocking" mob effect, already bound.
package com.mrh0.createaddition.index;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

public class CAEffects {
    public static final RegistryObject<MobEffect> SHOCKING =
            RegistryObject.of(new ResourceLocation("createaddition", "shocking"), new MobEffect());
}
