package dev.golem.core.world;

import dev.golem.core.Ids;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

/**
 * Attribute helpers: raising a ranged attribute's maximum at runtime, and adding,
 * replacing and removing modifiers by id.
 */
public final class Attributes {

    private Attributes() {}

    /**
     * Raise an attribute's <em>maximum</em> bound to {@code bound}.
     *
     * @return the resulting maximum bound
     */
    public static double raiseMax(Holder<Attribute> attribute, double bound) {
        return raiseMax(attribute.value(), bound);
    }

    /**
     * Raise an attribute's <em>maximum</em> bound to {@code bound}. Shrinks are a no-op — only a
     * higher bound takes effect — and bounds below the minimum (or NaN) are rejected.
     *
     * @return the resulting maximum bound
     */
    public static synchronized double raiseMax(Attribute attribute, double bound) {
        // Synchronized so that two concurrent raises cannot lose the higher bound. Only
        // RangedAttribute has a maximum to raise.
        if (!(attribute instanceof RangedAttribute ranged)) {
            throw new IllegalArgumentException("not a ranged attribute: " + attribute);
        }
        // NaN fails every comparison and would slip past the minimum check, so it is tested
        // explicitly.
        if (Double.isNaN(bound) || bound < ranged.getMinValue()) {
            throw new IllegalArgumentException("bound " + bound + " below minimum " + ranged.getMinValue()
                    + " of " + attribute.getDescriptionId());
        }
        // Example: with a max of 1024, a bound of 2048 sets and returns 2048. A bound of 512
        // leaves the max at 1024 and returns 1024.
        if (ranged.getMaxValue() < bound) {
            ranged.maxValue = bound; // shrinks stay ignored
        }
        return ranged.getMaxValue();
    }

    /** Replace a permanent {@code ADD_MULTIPLIED_TOTAL} modifier by id. */
    public static void replacePermanent(AttributeInstance instance, String modifierId, double factor) {
        Identifier id = Ids.parse(modifierId);
        // Removing first turns the add into a replace, so the new modifier never meets an existing
        // one with the same id.
        instance.removeModifier(id);
        instance.addPermanentModifier(
                new AttributeModifier(id, factor, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /** Replace a permanent {@code ADD_MULTIPLIED_BASE} modifier by id. Null-instance tolerant. */
    public static void replacePermanentBase(AttributeInstance instance, String modifierId, double factor) {
        if (instance == null) {
            return;
        }
        Identifier id = Ids.parse(modifierId);
        instance.removeModifier(id);
        instance.addPermanentModifier(
                new AttributeModifier(id, factor, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    /** Replace a transient {@code ADD_MULTIPLIED_TOTAL} modifier by id. Null-instance tolerant. */
    public static void replaceTransient(AttributeInstance instance, String modifierId, double factor) {
        if (instance == null) {
            return;
        }
        Identifier id = Ids.parse(modifierId);
        instance.removeModifier(id);
        instance.addOrUpdateTransientModifier(
                new AttributeModifier(id, factor, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /**
     * Set a transient modifier. An identical modifier already present at the same id is left
     * untouched; a {@code null} instance is a no-op.
     */
    public static void setTransient(AttributeInstance instance, String id, double magnitude, Op op) {
        // An identical modifier returns early, so repeated calls with the same value cost only a
        // lookup.
        if (instance == null || matches(instance, id, magnitude, op)) {
            return;
        }
        Identifier identifier = Ids.parse(id);
        instance.removeModifier(identifier);
        instance.addTransientModifier(new AttributeModifier(identifier, magnitude, operation(op)));
    }

    /** Clear a modifier by id. Null-tolerant. */
    public static void removeTransient(AttributeInstance instance, String id) {
        if (instance != null) {
            instance.removeModifier(Ids.parse(id));
        }
    }

    /**
     * Persist a modifier; an identical modifier already present is left untouched.
     * Null-tolerant like {@link #removeTransient}.
     */
    public static void setPermanent(AttributeInstance instance, String id, double magnitude, Op op) {
        if (instance == null) {
            return;
        }
        // A transient modifier with the same id, amount and operation also counts as a match, so
        // it stays transient.
        if (matches(instance, id, magnitude, op)) {
            return;
        }
        Identifier identifier = Ids.parse(id);
        instance.removeModifier(identifier);
        instance.addPermanentModifier(new AttributeModifier(identifier, magnitude, operation(op)));
    }

    /** Whether a modifier id is currently attached; null-tolerant. */
    public static boolean has(AttributeInstance instance, String id) {
        return instance != null && instance.getModifier(Ids.parse(id)) != null;
    }

    /**
     * Matching ignores whether the existing modifier is transient or permanent.
     */
    private static boolean matches(AttributeInstance at, String id, double magnitude, Op op) {
        AttributeModifier current = at.getModifier(Ids.parse(id));
        // Exact double equality: a magnitude differing in the last bit counts as a change and is
        // replaced.
        return current != null && current.amount() == magnitude && current.operation() == operation(op);
    }

    private static AttributeModifier.Operation operation(Op op) {
        // Exhaustive switch: a new Op constant without a case fails compilation.
        return switch (op) {
            case ADD -> AttributeModifier.Operation.ADD_VALUE;
            case MULTIPLY_BASE -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
            case MULTIPLY_TOTAL -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
        };
    }

    /** The neutral modifier operations. */
    public enum Op {
        ADD,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL,
    }
}
