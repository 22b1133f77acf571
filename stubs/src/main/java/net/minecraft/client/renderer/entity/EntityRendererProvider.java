// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.EntityRendererProvider, only what Golem Core uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** What a renderer is built from. */
    class Context {
        /**
         * Each context makes its own model set here, where Minecraft passes in the game's loaded
         * one.
         */
        private final EntityModelSet modelSet = new EntityModelSet();
        private final EquipmentLayerRenderer equipmentRenderer = new EquipmentLayerRenderer();

        public EntityModelSet getModelSet() {
            return modelSet;
        }

        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return modelSet.bakeLayer(layer);
        }

        public EquipmentLayerRenderer getEquipmentRenderer() {
            return equipmentRenderer;
        }
    }
}
