/*
 * A boat that speeds up on electrified water. After the base boat tick, it scales horizontal
 * motion by K_ELECTRIFIED when any hull sample is registered as electrified. Otherwise it scales
 * by K_NORMAL when m_20069_ holds, and leaves motion untouched when neither holds. Every tenth
 * tick it calls grantLightningSpeed for a ServerPlayer found via m_146895_. The static
 * onElectrifiedWater is shared with ElectricBoatWithChest.
 */
package com.telsalix.mod.entity;

import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import com.telsalix.mod.init.ModDamageTypes;
import com.telsalix.mod.init.ModEvents;
import com.telsalix.mod.init.ModItems;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ElectricBoat extends Boat {

    /** Horizontal speed multiplier per tick on electrified water. */
    public static final float K_ELECTRIFIED = 1.0925926f;

    /** Horizontal speed multiplier per tick on ordinary water. */
    public static final float K_NORMAL = 0.97222f;

    public ElectricBoat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    public static boolean onElectrifiedWater(Boat boat) {
        Level level = boat.m_9236_();

        // A sample counts when either the position itself or its m_7495_ neighbour is registered.
        Predicate<BlockPos> check = pos ->
            ElectrifiedWaterRegistry.isElectrified(level, pos) ||
            ElectrifiedWaterRegistry.isElectrified(level, pos.m_7495_());

        AABB box = boat.m_20191_();

        Vec3 motion = boat.m_20184_();

// signum yields -1, 0 or 1 for each axis, so the lookahead is one block ahead on every axis with
// motion. For example, a boat at x=10.3, z=5.0 moving only along +x samples x=11.3, z=5.0. A still
// boat samples its own centre twice.
double sx = Math.signum(motion.f_82479_);
double sz = Math.signum(motion.f_82481_);

double offset = 1.0D; // how far ahead to check

double cx = boat.m_20185_() + sx * offset;
double cz = boat.m_20189_() + sz * offset;

// Ten positions in total, all at the boat's own y: one lookahead, the centre, four bounding-box
// corners and four edge midpoints.
BlockPos[] samples = {
    // directional lookahead (main detection)
    BlockPos.m_274561_(cx, boat.m_20186_(), cz),

    // center
    BlockPos.m_274561_(boat.m_20185_(), boat.m_20186_(), boat.m_20189_()),

    // corners
    BlockPos.m_274561_(box.f_82288_, boat.m_20186_(), box.f_82290_),
    BlockPos.m_274561_(box.f_82291_, boat.m_20186_(), box.f_82293_),
    BlockPos.m_274561_(box.f_82288_, boat.m_20186_(), box.f_82293_),
    BlockPos.m_274561_(box.f_82291_, boat.m_20186_(), box.f_82290_),

    // edge midpoints
    BlockPos.m_274561_((box.f_82288_ + box.f_82291_) / 2, boat.m_20186_(), box.f_82290_),
    BlockPos.m_274561_((box.f_82288_ + box.f_82291_) / 2, boat.m_20186_(), box.f_82293_),
    BlockPos.m_274561_(box.f_82288_, boat.m_20186_(), (box.f_82290_ + box.f_82293_) / 2),
    BlockPos.m_274561_(box.f_82291_, boat.m_20186_(), (box.f_82290_ + box.f_82293_) / 2)
};

// Stops at the first hit, and the lookahead is tested first.
for (BlockPos pos : samples) {
    if (check.test(pos)) return true;
}

return false;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();

        boolean electrified = onElectrifiedWater(this);
        // Returning here leaves the motion exactly as the base tick produced it.
        if (!electrified && !this.m_20069_()) return;

        float k = electrified ? K_ELECTRIFIED : K_NORMAL;
        Vec3 motion = this.m_20184_();
        // The y factor of 1.0 keeps vertical motion unscaled.
        this.m_20256_(motion.m_82542_(k, 1.0, k));

        // Runs only when m_5776_ is false, f_19797_ is a multiple of 10 and the m_146895_ entity
        // is a ServerPlayer.
        if (electrified && !this.m_9236_().m_5776_() && this.f_19797_ % 10 == 0
                && this.m_146895_() instanceof ServerPlayer sp) {
            ModEvents.grantLightningSpeed(sp);
        }
    }

    // ── Item / damage overrides ───────────────────────────────────────────────

    public ItemStack m_142340_() {
        return new ItemStack(ModItems.ELECTRIC_BOAT_ITEM.get());
    }

    public Item m_38369_() {
        return ModItems.ELECTRIC_BOAT_ITEM.get();
    }

    // ── Immunity ──────────────────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returning false before super means the base damage handling never sees electrocution.
        if (source.m_276093_(ModDamageTypes.ELECTROCUTION)) return false;
        return super.m_6469_(source, amount);
    }
}
