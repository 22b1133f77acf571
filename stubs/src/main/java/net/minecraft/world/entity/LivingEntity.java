// Stand-in for Minecraft 26.1: net.minecraft.world.entity.LivingEntity, only what Golem Core uses.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /** The entity's own instance for the attribute, made on first ask at the attribute's default. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** Ticks left of the hurt flash; 0 when unhurt. */
    public int hurtTime;
    /** Ticks since death; 0 while alive. */
    public int deathTime;

    /** Swing progress of the current attack, 0 to 1; 0 while not attacking. */
    public float attackAnim;

    public float getAttackAnim(float partialTick) {
        return attackAnim;
    }

    public boolean swinging;
    public net.minecraft.world.InteractionHand swingingArm;

    public boolean isBaby() {
        return false;
    }

    public net.minecraft.world.item.ItemStack getMainHandItem() {
        return net.minecraft.world.item.ItemStack.EMPTY;
    }

    public void swing(net.minecraft.world.InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
    }

    private final Map<Holder<net.minecraft.world.effect.MobEffect>, net.minecraft.world.effect.MobEffectInstance> activeEffects = new java.util.LinkedHashMap<>();

    /** Adds the effect, replacing a running one of the same kind. */
    public boolean addEffect(net.minecraft.world.effect.MobEffectInstance effect) {
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<net.minecraft.world.effect.MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public net.minecraft.world.effect.MobEffectInstance getEffect(Holder<net.minecraft.world.effect.MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<net.minecraft.world.effect.MobEffect> effect) {
        net.minecraft.world.effect.MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) {
            return false;
        }
        onEffectsRemoved(java.util.List.of(removed));
        return true;
    }

    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) {
            return false;
        }
        java.util.List<net.minecraft.world.effect.MobEffectInstance> removed = java.util.List.copyOf(activeEffects.values());
        activeEffects.clear();
        onEffectsRemoved(removed);
        return true;
    }

    protected void onEffectsRemoved(java.util.Collection<net.minecraft.world.effect.MobEffectInstance> effects) {
    }

    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private boolean fallFlying;
    private int fallFlyTicks;

    /** What the slot holds; the main hand goes through {@link #getMainHandItem}. */
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return getMainHandItem();
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public float maxUpStep() {
        return 0.6F;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public int getFallFlyingTicks() {
        return fallFlyTicks;
    }

    protected void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
        if (!fallFlying) fallFlyTicks = 0;
    }

    /** Vanilla's glider check: a chest item that glides; none here. */
    protected boolean canGlide() {
        return false;
    }

    /** One gliding tick: a flight that can no longer glide stops. */
    protected void updateFallFlying() {
        if (!canGlide()) {
            setFallFlying(false);
        }
    }

    /** Runs one tick: the glide, then its tick count, if gliding. */
    public void tick() {
        if (fallFlying) {
            updateFallFlying();
            if (fallFlying) fallFlyTicks++;
        }
    }

    /** Whether the entity is on a ladder or vine; there are none in the stand-in world. */
    public boolean onClimbable() {
        return false;
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR));
    }

    public boolean isInvulnerableTo(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source) {
        return false;
    }

    protected float lastHurt;

    protected net.minecraft.sounds.@org.jspecify.annotations.Nullable SoundEvent getHurtSound(net.minecraft.world.damagesource.DamageSource source) {
        return null;
    }

    public net.minecraft.world.entity.player.@org.jspecify.annotations.Nullable Player getLastHurtByPlayer() {
        return null;
    }
}
