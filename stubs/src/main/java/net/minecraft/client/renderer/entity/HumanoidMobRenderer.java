// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.HumanoidMobRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>>
        extends MobRenderer<T, S, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        // Adds none of Minecraft's head, wings or held-item layers.
        super(context, model, shadowRadius);
    }
}
