// Stand-in for Minecraft 26.1: net.minecraft.client.model.geom.EntityModelSet, only what Golem Core uses.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

/** The baked entity layers; each bakes to an empty part on the stand-in. */
public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        return new ModelPart(List.of(), Map.of());
    }
}
