// Stand-in for Minecraft 26.1: net.minecraft.world.attribute.EnvironmentAttributes, only what Golem Core uses.
package net.minecraft.world.attribute;

import net.minecraft.world.level.MoonPhase;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<BedRule> BED_RULE = new EnvironmentAttribute<>("bed_rule", BedRule.CAN_SLEEP_WHEN_DARK);
    public static final EnvironmentAttribute<Integer> CLOUD_COLOR = new EnvironmentAttribute<>("cloud_color", 0xFFFFFFFF);
    public static final EnvironmentAttribute<Integer> FOG_COLOR = new EnvironmentAttribute<>("fog_color", 0xFFC0D8FF);
    public static final EnvironmentAttribute<Boolean> MONSTERS_BURN = new EnvironmentAttribute<>("monsters_burn", false);
    public static final EnvironmentAttribute<MoonPhase> MOON_PHASE = new EnvironmentAttribute<>("moon_phase", MoonPhase.FULL_MOON);
    public static final EnvironmentAttribute<Integer> SKY_COLOR = new EnvironmentAttribute<>("sky_color", 0xFF78A7FF);
    public static final EnvironmentAttribute<Integer> SKY_LIGHT_COLOR = new EnvironmentAttribute<>("sky_light_color", 0xFFFFFFFF);
    public static final EnvironmentAttribute<Float> SKY_LIGHT_FACTOR = new EnvironmentAttribute<>("sky_light_factor", 1.0F);
    public static final EnvironmentAttribute<Float> SKY_LIGHT_LEVEL = new EnvironmentAttribute<>("sky_light_level", 15.0F);
    public static final EnvironmentAttribute<Float> STAR_BRIGHTNESS = new EnvironmentAttribute<>("star_brightness", 0.0F);
    public static final EnvironmentAttribute<Float> SUN_ANGLE = new EnvironmentAttribute<>("sun_angle", 0.0F);
    public static final EnvironmentAttribute<Integer> SUNRISE_SUNSET_COLOR = new EnvironmentAttribute<>("sunrise_sunset_color", 0);

    private EnvironmentAttributes() {
    }
}
