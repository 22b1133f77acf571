// Stand-in for Minecraft 26.1: net.minecraft.client.model.HumanoidModel, only what Golem Core uses.
package net.minecraft.client.model;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class HumanoidModel<S extends HumanoidRenderState> extends EntityModel<S> {
    public HumanoidModel(ModelPart root) {
        this(root, RenderTypes::entityCutout);
    }

    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root, Function<Identifier, RenderType> renderType) {
        super(root, renderType);
        this.head = part(root, "head");
        this.hat = head.hasChild("hat") ? head.getChild("hat") : part(root, "hat");
        this.body = part(root, "body");
        this.rightArm = part(root, "right_arm");
        this.leftArm = part(root, "left_arm");
        this.rightLeg = part(root, "right_leg");
        this.leftLeg = part(root, "left_leg");
    }

    /** Poses the limbs from the state; the stand-in leaves them as they are. */
    @Override
    public void setupAnim(S state) {
    }

    /** The named child, or an empty part where the stand-in's model lacks it. */
    private static ModelPart part(ModelPart root, String name) {
        return root.hasChild(name) ? root.getChild(name) : new ModelPart(java.util.List.of(), java.util.Map.of());
    }
}
