// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.sprite.MaterialBaker, only what Golem Core uses.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.resources.model.ModelDebugName;

public interface MaterialBaker {
    /** The baked material of a texture slot of a model. */
    Material.Baked resolveSlot(TextureSlots slots, String name, ModelDebugName model);
}
