/*
 * Holds the resource key for the electrocution damage type and builds damage sources for it. The
 * type is only referenced by key here and looked up through a level's registry access.
 */
package com.telsalix.mod.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public class ModDamageTypes {
    public static final ResourceKey<DamageType> ELECTROCUTION = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("create_water_on_electrical", "electrocution"));

    /**
     * Each call fetches the holder for ELECTROCUTION from the given level's damage type registry.
     * ModEvents later tests sources against this same key.
     */
    public static DamageSource electrocution(Level level) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ELECTROCUTION));
    }
}
