// Stand-in for Minecraft 26.1: net.minecraft.advancements.AdvancementHolder, only what Golem Core uses.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

/** An advancement by its id. */
public record AdvancementHolder(Identifier id) {
}
