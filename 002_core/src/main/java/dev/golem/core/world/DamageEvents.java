/*
 * Turns NeoForge's incoming-damage event into two ordered hook stages that share one mutable
 * DamageEvent. The listener runs every ATTACK handler, then every HURT handler, and a cancel in
 * either stage cancels the platform event. If neither cancels, the possibly changed amount is
 * written back. A piercing resistance in effect on the current thread, set by withPiercing around
 * the code that deals the damage, scales the armor reduction. install must be called for any of
 * this to run.
 */
package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.Consumer;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Attack and hurt hooks run on incoming living damage; handlers may change the amount or cancel the damage.
 */
public final class DamageEvents {
    private DamageEvents() {}

    public static final Hook<Consumer<DamageEvent>> ATTACK = Hook.notifying();
    public static final Hook<Consumer<DamageEvent>> HURT = Hook.notifying();
    /**
     * Piercing is kept per thread so that only damage dealt inside a withPiercing action on that
     * thread sees it.
     */
    private static final ThreadLocal<Piercing> PIERCING = new ThreadLocal<>();
    private static boolean installed;

    public static void onAttack(Consumer<DamageEvent> handler) { ATTACK.register(handler); }
    public static void onHurt(Consumer<DamageEvent> handler) { HURT.register(handler); }

    /**
     * For example, withPiercing(0, 0.25F, action) leaves the armor reduction for damage dealt
     * inside the action at 75 percent.
     */
    public static void withPiercing(float threshold, float resistance, Runnable action) {
        Piercing previous = PIERCING.get();
        PIERCING.set(new Piercing(threshold, resistance));
        try { action.run(); }
        finally { if (previous == null) PIERCING.remove(); else PIERCING.set(previous); }
    }

    /**
     * Outside any withPiercing scope, both piercing values are 0, which disables the armor scaling
     * in the listener.
     */
    private static DamageEvent event(LivingEntity entity, DamageSource source, float amount) {
        Piercing piercing = PIERCING.get();
        return new DamageEvent(entity, source, amount,
                piercing == null ? 0.0F : piercing.threshold,
                piercing == null ? 0.0F : piercing.resistance);
    }

    private static void dispatchAttack(DamageEvent event) {
        for (Consumer<DamageEvent> handler : ATTACK) handler.accept(event);
    }

    private static void dispatchHurt(DamageEvent event) {
        for (Consumer<DamageEvent> handler : HURT) handler.accept(event);
    }

    /** Registers the incoming-damage listener once. */
    public static void install() {
        // The flag makes repeat calls return before a second listener could be added, which would
        // run every handler twice per hit.
        if (installed) return;
        installed = true;
        NeoForge.EVENT_BUS.addListener((LivingIncomingDamageEvent event) -> {
            // Damage already canceled by an earlier listener runs no hooks.
            if (event.isCanceled()) return;
            DamageEvent damage = event(event.getEntity(), event.getSource(), event.getAmount());
            dispatchAttack(damage);
            // An ATTACK cancel returns before any HURT handler sees the event.
            if (damage.isCanceled()) { event.setCanceled(true); return; }
            dispatchHurt(damage);
            if (damage.isCanceled()) { event.setCanceled(true); return; }
            // The amount is written back only when neither stage canceled.
            event.setAmount(damage.amount());
            if (damage.piercingResistance() != 0.0F) {
                // The armor reduction is multiplied by 1 minus the resistance. With a reduction of
                // 4 and resistance 0.25, armor absorbs 3, and a resistance of 1 removes armor
                // reduction entirely.
                event.addReductionModifier(DamageContainer.Reduction.ARMOR,
                        (container, reduction) -> reduction * (1.0F - damage.piercingResistance()));
            }
        });
    }

    private static void compensateArmorForPiercing(DamageEvent damage) {}

    private static void compensate(DamageEvent damage, ArmorFormula formula) {
        if (damage.piercingResistance() == 0.0F || damage.source().is(DamageTypeTags.BYPASSES_ARMOR)) return;
        float armor = damage.entity().getArmorValue();
        if (armor <= 0.0F) return;
        float toughness = (float) damage.entity()
                .getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR_TOUGHNESS);
        float target = formula.apply(damage.entity(), damage.amount(), damage.source(),
                armor * (1.0F - damage.piercingResistance()), toughness);
        float low = 0.0F;
        float high = Math.max(damage.amount(), target) + armor + toughness + 1.0F;
        for (int i = 0; i < 24; i++) {
            float middle = (low + high) * 0.5F;
            if (formula.apply(damage.entity(), middle, damage.source(), armor, toughness) < target) low = middle;
            else high = middle;
        }
        damage.setAmount((low + high) * 0.5F);
    }

    @FunctionalInterface
    private interface ArmorFormula {
        float apply(LivingEntity entity, float amount, DamageSource source, float armor, float toughness);
    }

    /**
     * State shared by every handler in both stages; each handler sees the amount and cancel flag
     * left by the ones before it.
     */
    public static final class DamageEvent {
        private final LivingEntity entity;
        private final DamageSource source;
        /**
         * Keeps the amount from before any handler ran, while amount tracks changes.
         */
        private final float originalAmount;
        private final float piercingThreshold;
        private final float piercingResistance;
        private float amount;
        private boolean canceled;

        private DamageEvent(LivingEntity entity, DamageSource source, float amount,
                float piercingThreshold, float piercingResistance) {
            this.entity = entity;
            this.source = source;
            this.originalAmount = amount;
            this.amount = amount;
            this.piercingThreshold = piercingThreshold;
            this.piercingResistance = piercingResistance;
        }

        public LivingEntity entity() { return entity; }
        public DamageSource source() { return source; }
        public float originalAmount() { return originalAmount; }
        public float amount() { return amount; }
        public void setAmount(float amount) { this.amount = amount; }
        public void cancel() { this.canceled = true; }
        public boolean isCanceled() { return canceled; }
        public float piercingThreshold() { return piercingThreshold; }
        public float piercingResistance() { return piercingResistance; }
    }

    private record Piercing(float threshold, float resistance) {}
}
