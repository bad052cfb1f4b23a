// Stand-in for Minecraft's LivingEntity: health, hurt and Forge-style death with drops, effects and held items.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20;
    private DamageSource lastDamageSource;
    private LivingEntity lastHurtByMob;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(20, health)); }

    /**
     * No invulnerability time, armor or Forge attack and hurt events apply, unlike Minecraft;
     * damage goes straight to health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0) return false;
        lastDamageSource = source;
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        setHealth(health - amount);
        if (health == 0) die(source);
        return true;
    }

    /**
     * The entity is discarded at once and event cancellation is never checked; Minecraft keeps the
     * body for the death animation and stops when an event is canceled.
     */
    private void die(DamageSource source) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : getDeathLoot()) drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops));
        for (ItemEntity drop : drops) m_9236_().m_7967_(drop);
        discard();
    }

    protected List<ItemStack> getDeathLoot() { return List.of(); }

    public DamageSource m_21225_() { return lastDamageSource; }
    public LivingEntity m_21188_() { return lastHurtByMob; }

    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getEffects() { return effects.values(); }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }
}
