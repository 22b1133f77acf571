// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.ModelBaker, only what Golem Core uses.
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.MaterialBaker;

import org.joml.Vector3fc;

public interface ModelBaker {
    /** The key's result, computed once per bake for equal keys. */
    <T> T compute(SharedOperationKey<T> key);

    Interner interner();

    MaterialBaker materials();

    interface SharedOperationKey<T> {
        T compute(ModelBaker baker);
    }

    /** Hands back one shared instance for equal values. */
    interface Interner {
        Vector3fc vector(Vector3fc vector);

        BakedQuad.MaterialInfo materialInfo(BakedQuad.MaterialInfo info);
    }
}
