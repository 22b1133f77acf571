package dev.golem.core.render.living;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.VanillaSubmitSink;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/**
 * A {@code MobRenderer} that renders with any {@link LivingModel} — vanilla or
 * a {@link CompatEntityModel} — textured from the state, with optional extra
 * geometry submitted after the body.
 */
public abstract class CompatMobRenderer<T extends Mob, S extends CompatLivingRenderState>
        extends MobRenderer<T, S, EntityModel<? super S>> {
    protected CompatMobRenderer(EntityRendererProvider.Context context, LivingModel<S> model, float shadow) {
        // Only the renderer model is used here. The compat field is ignored.
        super(context, model.model, shadow);
    }

    @Override
    public abstract S createRenderState();

    /**
     * Runs after vanilla's extraction and attackTime, so it may read or overwrite either.
     */
    protected void extract(T entity, S state, float partialTicks) {}

    /** Which texture to draw the mob with. */
    protected abstract Identifier texture(S state);

    /** Non-body geometry to submit after the body. */
    protected void submitExtra(S state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {}

    /** How far the death tilt rolls, in degrees; vanilla's 90 by default. */
    protected float flipDegrees() {
        return 90.0F;
    }

    /** Whether the mob is subject to frustum culling; always by default. */
    public boolean culled(T entity) {
        return true;
    }

    /** Use {@code model} instead of the one handed to the constructor. */
    protected final void useModel(LivingModel<S> model) {
        this.model = model.model;
    }

    /**
     * Empty, so no inherited scaling is applied; subclasses add their own.
     */
    @Override
    protected void scale(S state, PoseStack poseStack) {}

    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Filled before the extract hook so subclasses can rely on it.
        state.attackTime = entity.getAttackAnim(partialTicks);
        extract(entity, state, partialTicks);
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        super.submit(state, poseStack, collector, camera);
        // Extras submit after the body, with a fresh sink and camera wrapper built every frame.
        submitExtra(state, poseStack,
                new VanillaSubmitSink(collector, camera),
                new CameraInfo(camera.pos, camera.yRot, camera.orientation));
    }

    @Override
    public Identifier getTextureLocation(S state) {
        return texture(state);
    }

    /**
     * Routes the death-tilt angle to flipDegrees.
     */
    protected float getFlipDegrees() {
        return flipDegrees();
    }

    @Override
    protected boolean affectedByCulling(T entity) {
        return culled(entity);
    }
}
