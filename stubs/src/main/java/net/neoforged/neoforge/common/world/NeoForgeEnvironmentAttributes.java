// Stand-in for NeoForge: net.neoforged.neoforge.common.world.NeoForgeEnvironmentAttributes, only what Golem Core uses.
package net.neoforged.neoforge.common.world;

import net.minecraft.resources.Identifier;
import net.minecraft.world.attribute.EnvironmentAttribute;

/** NeoForge's own environment attributes: which custom cloud and weather renderers a level uses. */
public final class NeoForgeEnvironmentAttributes {
    public static final EnvironmentAttribute<Identifier> CUSTOM_CLOUDS =
            new EnvironmentAttribute<>("neoforge:custom_clouds", null);
    public static final EnvironmentAttribute<Identifier> CUSTOM_WEATHER_EFFECTS =
            new EnvironmentAttribute<>("neoforge:custom_weather_effects", null);

    private NeoForgeEnvironmentAttributes() {
    }
}
