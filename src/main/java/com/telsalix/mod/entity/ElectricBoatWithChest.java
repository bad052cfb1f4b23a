/*
 * The chest-boat counterpart of ElectricBoat. It reuses ElectricBoat.onElectrifiedWater and both
 * speed constants, so the two boats speed up and slow down identically. Any change to detection or
 * constants therefore affects both boats.
 */
package com.telsalix.mod.entity;

import com.telsalix.mod.init.ModDamageTypes;
import com.telsalix.mod.init.ModEvents;
import com.telsalix.mod.init.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ElectricBoatWithChest extends ChestBoat {

    public ElectricBoatWithChest(EntityType<? extends ChestBoat> type, Level level) {
        super(type, level);
    }

    // ── Electrified water movement ────────────────────────────────────────────

    @Override
    public void m_6075_() {
        super.m_6075_();

        boolean electrified = ElectricBoat.onElectrifiedWater(this);

        // Leaves the motion from the base tick unchanged when the boat is neither on electrified
        // water nor passing the m_20069_ check.
        if (!electrified && !this.m_20069_()) return;

        float k = electrified ? ElectricBoat.K_ELECTRIFIED : ElectricBoat.K_NORMAL;
        Vec3 motion = this.m_20184_();
        // Only x and z are scaled. Because this runs after super.m_6075_, it acts on the motion
        // the base tick has already produced.
        this.m_20256_(motion.m_82542_(k, 1.0, k));

        // Same gating as ElectricBoat: m_5776_ false, f_19797_ a multiple of 10, and a
        // ServerPlayer via m_146895_.
        if (electrified && !this.m_9236_().m_5776_() && this.f_19797_ % 10 == 0
                && this.m_146895_() instanceof ServerPlayer sp) {
            ModEvents.grantLightningSpeed(sp);
        }
    }

    // ── Item / damage overrides ───────────────────────────────────────────────

    public ItemStack m_142340_() {
        // Points to the chest variant's item, not the plain boat item.
        return new ItemStack(ModItems.ELECTRIC_BOAT_WITH_CHEST_ITEM.get());
    }

    public Item m_38369_() {
        return ModItems.ELECTRIC_BOAT_WITH_CHEST_ITEM.get();
    }

    // ── Immunity ──────────────────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Electrocution damage is rejected before super runs, matching ElectricBoat.
        if (source.m_276093_(ModDamageTypes.ELECTROCUTION)) return false;
        return super.m_6469_(source, amount);
    }
}
