// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.geometry.UnbakedGeometry, only what Golem Core uses.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.sprite.TextureSlots;

@FunctionalInterface
public interface UnbakedGeometry {
    QuadCollection bake(TextureSlots textures, ModelBaker baker, ModelState state, ModelDebugName name);
}
