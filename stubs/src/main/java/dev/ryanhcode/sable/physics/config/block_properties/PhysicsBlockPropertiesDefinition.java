// Stand-in for Sable: dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertiesDefinition, only what Golem Core uses.
package dev.ryanhcode.sable.physics.config.block_properties;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

/** Physics properties data gives a block or a tag of blocks, with optional per-state overrides. */
public record PhysicsBlockPropertiesDefinition(ExtraCodecs.TagOrElementLocation selector, int priority,
        Map<Identifier, Object> properties, Optional<Map<String, Map<Identifier, Object>>> overrides) {
}
