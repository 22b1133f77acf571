package dev.golem.core.render.living;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/**
 * A mob model that runs its {@link #pose} inside vanilla's own
 * {@code EntityModel#setupAnim}, right after vanilla's part setup.
 */
public abstract class CompatEntityModel<S extends CompatLivingRenderState> extends EntityModel<S> {
    protected CompatEntityModel(ModelPart root) {
        super(root);
    }

    protected CompatEntityModel(ModelPart root, Function<Identifier, RenderType> renderType) {
        super(root, renderType);
    }

    /** Position the model for this frame. Runs after vanilla's animation setup. */
    protected abstract void pose(S state);

    /**
     * Final so subclasses cannot skip vanilla's setup. pose runs after super, so vanilla's setup
     * never overwrites its changes.
     */
    @Override
    public final void setupAnim(S state) {
        super.setupAnim(state);
        pose(state);
    }
}
