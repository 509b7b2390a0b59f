// Stand-in for Minecraft's LivingEntity: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Only three attributes exist here, while Minecraft gives each entity its full default attribute
 * set.
 */
public class LivingEntity extends Entity {
    protected final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean fallFlying;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        addAttribute(Attributes.f_22276_);
        addAttribute(Attributes.f_22284_);
        addAttribute(Attributes.f_22278_);
        health = m_21233_();
    }

    protected void addAttribute(Attribute attribute) {
        attributes.put(attribute, new AttributeInstance(attribute));
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).getValue();
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !isDeadOrDying();
    }

    public RandomSource m_217043_() {
        return random;
    }

    /**
     * Unlike Minecraft, no attack event, armour, resistance or absorption lowers the amount here,
     * and a hit during the invulnerable window is refused outright instead of dealing the part
     * above the last hit.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (f_19802_ > 10 || isDeadOrDying()) {
            return false;
        }
        f_19802_ = 20;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return false;
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage)) {
            return false;
        }
        m_21153_(health - damage.getAmount());
        if (isDeadOrDying() && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            dropLoot(source);
        }
        return true;
    }

    protected void dropLoot(DamageSource source) {
    }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (!MinecraftForge.EVENT_BUS.post(event) && event.getAmount() > 0.0F && health > 0.0F) {
            m_21153_(health + event.getAmount());
        }
    }

    /**
     * Returns true even when the existing effect stays unchanged, and makes none of Minecraft's
     * immunity checks; Minecraft returns false in that case.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY) {
            return false;
        }
        MobEffectInstance old = effects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, null));
        if (old == null) {
            effects.put(instance.m_19544_(), instance);
        } else {
            old.m_19558_(instance);
        }
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    /**
     * Expired effects are dropped without the expiry event that Forge posts.
     */
    public void tickEffects() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
    }

    public void tickInvulnerableTime() {
        if (f_19802_ > 0) {
            f_19802_--;
        }
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /**
     * This does nothing here, while Minecraft starts the arm swing.
     */
    public void m_21190_(InteractionHand hand) {
    }

    public boolean m_21255_() {
        return fallFlying;
    }

    public void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }
}
