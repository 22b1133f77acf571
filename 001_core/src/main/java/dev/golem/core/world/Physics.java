package dev.golem.core.world;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Physics generalizations.
 *
 * <p>Gravity, fall height and fall damage, each read as the
 * attribute instance an entity carries for it.</p>
 */
public final class Physics {

    private Physics() {}

    /** Initialization hook; currently does nothing. */
    public static void init() {}

    /** The entity's gravity attribute. */
    public static AttributeInstance gravity(final LivingEntity entity) {
        // The instance is live: modifiers added to it change the entity's gravity, not a copy.
        return entity.getAttribute(Attributes.GRAVITY);
    }

    /** Distance that may be fallen without damage. */
    public static AttributeInstance safeFallDistance(final LivingEntity entity) {
        // Read and modified the same way as gravity; the returned instance is the entity's own.
        return entity.getAttribute(Attributes.SAFE_FALL_DISTANCE);
    }

    /**
     * Multiplier applied to fall damage.
     *
     * <p>0 negates fall damage; 2 doubles it.</p>
     */
    public static AttributeInstance fallDamageMultiplier(final LivingEntity entity) {
        return entity.getAttribute(Attributes.FALL_DAMAGE_MULTIPLIER);
    }

}
