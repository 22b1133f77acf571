package dev.golem.core.world;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

/**
 * Sets an entity's step height through a transient modifier on the
 * {@link net.minecraft.world.entity.ai.attributes.Attributes#STEP_HEIGHT} attribute, owned by an id.
 */
public final class StepHeight {
    private StepHeight() {
    }

    /**
     * Sets an entity's step height to {@code height} through a transient modifier owned by id; does nothing for an entity
     * without the step attribute.
     */
    public static void set(LivingEntity entity, String id, double height) {
        AttributeInstance attribute = entity.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT);
        if (attribute == null) {
            return;
        }
        // The amount is height minus the base, so adding it reaches height: base 0.6 and height
        // 1.0 give +0.4. Other modifiers on the attribute still apply on top.
        Attributes.setTransient(attribute, id, height - attribute.getBaseValue(),
                Attributes.Op.ADD
        );
    }

    /**
     * Removes the step modifier owned by id; acts only when the entity actually holds the modifier, so it is safe to call
     * unconditionally.
     */
    public static void clear(LivingEntity entity, String id) {
        AttributeInstance attribute = entity.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT);
        // Checking has first means removal is attempted only for an owned modifier, and a missing
        // attribute is skipped.
        if (attribute != null && Attributes.has(attribute, id)) {
            Attributes.removeTransient(attribute, id);
        }
    }

    /**
     * The effective step height; falls back to {@code maxUpStep} for an entity with no step attribute.
     */
    public static double get(LivingEntity entity) {
        AttributeInstance attribute = entity.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT);
        // maxUpStep is used only when the entity has no STEP_HEIGHT attribute.
        return attribute == null ? entity.maxUpStep() : attribute.getValue();
    }
}
