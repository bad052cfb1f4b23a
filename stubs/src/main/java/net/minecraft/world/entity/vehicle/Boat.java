// Stand-in for Minecraft's Boat: drifts by its motion each tick, breaks into its item after enough damage.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Boat extends Entity {
    public enum Type { OAK }

    private float damage;

    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    /**
     * Moves by its full motion each tick with no drag, water check or collision, unlike
     * Minecraft's boat.
     */
    @Override
    public void m_6075_() {
        super.m_6075_();
        Vec3 d = m_20184_();
        m_146884_(new Vec3(m_20185_() + d.f_82479_, m_20186_() + d.f_82480_, m_20189_() + d.f_82481_));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_213877_()) return true;
        damage += amount * 10;
        if (damage > 40) {
            discard();
            m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), new ItemStack(m_38369_())));
        }
        return true;
    }

    public float getDamage() { return damage; }

    public Item m_38369_() { return Items.OAK_BOAT; }

    public LivingEntity m_146895_() {
        return !getPassengers().isEmpty() && getPassengers().get(0) instanceof LivingEntity driver ? driver : null;
    }

    @Override
    public boolean m_6087_() { return !m_213877_(); }
}
