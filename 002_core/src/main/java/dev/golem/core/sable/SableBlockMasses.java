/*
 * Gives blocks physics masses for Sable whenever a server-side sub-level container becomes ready.
 * Each registered block that no Sable definition already gives a mass gets one of its own: its
 * weight in iron blocks from SubLevels, times the mass Sable reports for a default iron block
 * state.
 */
package dev.golem.core.sable;

import dev.golem.core.world.SubLevels;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertiesDefinition;
import dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertiesDefinitionLoader;
import dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper;
import dev.ryanhcode.sable.platform.SableEventPlatform;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Physics masses for Sable. Blocks that no Sable data gives a mass of their own get one from
 * {@link SubLevels#massInIronBlocks}, scaled by the mass Sable gives an iron block.
 */
final class SableBlockMasses {
    /**
     * The property key used both to spot data-given masses and to write new ones.
     */
    private static final Identifier MASS = Sable.sablePath("mass");

    private SableBlockMasses() {}

    static void install() {
        SableEventPlatform.INSTANCE.onSubLevelContainerReady((level, container) -> {
            // Client containers are skipped, and apply runs again for each server container that
            // becomes ready.
            if (!level.isClientSide()) apply();
        });
    }

    private static void apply() {
        // The scale for every relative mass, read once per apply before any definition is written.
        double iron = PhysicsBlockPropertyHelper.getMass(EmptyBlockGetter.INSTANCE, BlockPos.ZERO,
                Blocks.IRON_BLOCK.defaultBlockState());
        Set<Block> named = namedByData();
        for (Block block : BuiltInRegistries.BLOCK) {
            if (named.contains(block)) continue;
            double relative = SubLevels.massInIronBlocks(block);
            // NaN means SubLevels has no mass for this block, so no definition is written for it.
            if (Double.isNaN(relative)) continue;
            // A single-block selector, not a tag, with no overrides: a block weighing 0.5 iron
            // blocks gets half the iron block's mass.
            PhysicsBlockPropertiesDefinitionLoader.applyToBlocks(new PhysicsBlockPropertiesDefinition(
                    new ExtraCodecs.TagOrElementLocation(BuiltInRegistries.BLOCK.getKey(block), false),
                    0, Map.of(MASS, relative * iron), Optional.empty()));
        }
    }

    /** The blocks a Sable data pack names with a mass of its own. */
    private static Set<Block> namedByData() {
        Set<Block> named = new HashSet<>();
        for (PhysicsBlockPropertiesDefinition definition : PhysicsBlockPropertiesDefinitionLoader.INSTANCE.getDefinitions()) {
            // A definition counts if its base properties or any of its override sets carry a mass.
            boolean setsMass = definition.properties().containsKey(MASS)
                    || definition.overrides().map(overrides -> overrides.values().stream()
                            .anyMatch(set -> set.containsKey(MASS))).orElse(false);
            if (!setsMass) continue;
            ExtraCodecs.TagOrElementLocation selector = definition.selector();
            if (selector.tag()) {
                // A tag selector names every block in the tag, and a tag the registry lacks names
                // none.
                BuiltInRegistries.BLOCK.getTag(TagKey.create(Registries.BLOCK, selector.id()))
                        .ifPresent(tag -> tag.forEach(holder -> named.add(holder.value())));
            } else {
                // Element ids that the block registry doesn't know are skipped.
                BuiltInRegistries.BLOCK.getOptional(selector.id()).ifPresent(named::add);
            }
        }
        return named;
    }
}
