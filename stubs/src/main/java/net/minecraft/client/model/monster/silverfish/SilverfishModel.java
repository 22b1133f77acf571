// Stand-in for Minecraft 26.1: net.minecraft.client.model.monster.silverfish.SilverfishModel, only what Golem Core uses.
package net.minecraft.client.model.monster.silverfish;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Unlike the game's model, setupAnim stays empty here, so no segments wiggle.
 */
public class SilverfishModel extends EntityModel<LivingEntityRenderState> {
    public SilverfishModel(ModelPart root) {
        super(root);
    }
}
