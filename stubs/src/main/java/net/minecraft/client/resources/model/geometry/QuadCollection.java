// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.geometry.QuadCollection, only what Golem Core uses.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.List;

/** Baked quads; the stand-in keeps the unculled ones. */
public class QuadCollection {
    private final List<BakedQuad> all;

    QuadCollection(List<BakedQuad> all) {
        this.all = all;
    }

    public List<BakedQuad> getAll() {
        return all;
    }

    public static class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();

        public Builder addUnculledFace(BakedQuad quad) {
            unculled.add(quad);
            return this;
        }

        public QuadCollection build() {
            return new QuadCollection(List.copyOf(unculled));
        }
    }
}
