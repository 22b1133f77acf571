// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.sprite.SpriteId, only what Golem Core uses.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

/** A sprite named within an atlas. */
public record SpriteId(Identifier atlasLocation, Identifier texture) {
}
