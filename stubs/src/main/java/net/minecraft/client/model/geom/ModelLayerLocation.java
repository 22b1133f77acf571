// Stand-in for Minecraft 26.1: net.minecraft.client.model.geom.ModelLayerLocation, only what Golem Core uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}
