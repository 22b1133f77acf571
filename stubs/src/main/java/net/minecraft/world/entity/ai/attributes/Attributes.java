// Stand-in for Minecraft 26.1: net.minecraft.world.entity.ai.attributes.Attributes, only what Golem Core uses.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** The vanilla attributes the mod names, with vanilla defaults and bounds. */
public final class Attributes {
    public static final Holder<Attribute> ARMOR = ranged("armor", 0, 0, 30);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = ranged("armor_toughness", 0, 0, 20);
    public static final Holder<Attribute> ATTACK_DAMAGE = ranged("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ATTACK_SPEED = ranged("attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> EXPLOSION_KNOCKBACK_RESISTANCE = ranged("explosion_knockback_resistance", 0, 0, 1);
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = ranged("fall_damage_multiplier", 1, 0, 100);
    public static final Holder<Attribute> GRAVITY = ranged("gravity", 0.08, -1, 1);
    public static final Holder<Attribute> MOVEMENT_SPEED = ranged("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = ranged("safe_fall_distance", 3, -1024, 1024);
    public static final Holder<Attribute> STEP_HEIGHT = ranged("step_height", 0.6, 0, 10);

    private Attributes() {
    }

    private static Holder<Attribute> ranged(String name, double defaultValue, double min, double max) {
        // Gives direct holders outside any registry, unlike the game, whose attribute holders are
        // registered references.
        return Holder.direct(new RangedAttribute("attribute.name." + name, defaultValue, min, max));
    }
}
