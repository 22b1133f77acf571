// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.UnbakedModel, only what Golem Core uses.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** A model as read from JSON; every part may be left to the parent. */
public interface UnbakedModel {
    default @Nullable Boolean ambientOcclusion() {
        return null;
    }

    default @Nullable GuiLight guiLight() {
        return null;
    }

    default @Nullable ItemTransforms transforms() {
        return null;
    }

    default TextureSlots.Data textureSlots() {
        return TextureSlots.Data.EMPTY;
    }

    default @Nullable UnbakedGeometry geometry() {
        return null;
    }

    default @Nullable Identifier parent() {
        return null;
    }

    enum GuiLight {
        FRONT,
        SIDE
    }
}
