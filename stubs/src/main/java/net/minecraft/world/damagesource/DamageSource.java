// Stand-in for Minecraft's DamageSource: a damage type holder and the attacking entity, if any.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity attacker;

    public DamageSource(Holder<DamageType> type) { this(type, null); }

    public DamageSource(Holder<DamageType> type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type instanceof Holder.Reference<DamageType> ref && ref.key().equals(key);
    }

    public Holder<DamageType> type() { return type; }
    public Entity getEntity() { return attacker; }
}
