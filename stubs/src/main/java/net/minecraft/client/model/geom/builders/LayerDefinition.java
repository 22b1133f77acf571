// Stand-in for Minecraft 26.1: net.minecraft.client.model.geom.builders.LayerDefinition, only what Golem Core uses.
package net.minecraft.client.model.geom.builders;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    public ModelPart bakeRoot() {
        return new ModelPart(List.of(), Map.of());
    }
}
