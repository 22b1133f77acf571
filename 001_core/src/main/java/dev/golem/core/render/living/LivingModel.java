package dev.golem.core.render.living;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.blaze.BlazeModel;
import net.minecraft.client.model.monster.silverfish.SilverfishModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.jspecify.annotations.Nullable;

/**
 * A mob model: either stock vanilla — a baked {@link EntityModel} — or a
 * {@link CompatEntityModel}, which is also kept in {@code compat}.
 */
public final class LivingModel<S extends CompatLivingRenderState> {
    /**
     * Always non-null. compat is the same object for custom models and null for vanilla ones.
     */
    final EntityModel<? super S> model;
    final @Nullable CompatEntityModel<S> compat;

    private LivingModel(EntityModel<? super S> model, @Nullable CompatEntityModel<S> compat) {
        this.model = model;
        this.compat = compat;
    }

    /** A custom model, used both as the renderer's model and as the compat model. */
    public static <S extends CompatLivingRenderState> LivingModel<S> custom(CompatEntityModel<S> model) {
        // The same instance fills both fields, so posing through either reaches one model.
        return new LivingModel<>(model, model);
    }

    /** Vanilla's silverfish model, baked from the silverfish layer. */
    public static <S extends CompatLivingRenderState> LivingModel<S> silverfish(EntityRendererProvider.Context context) {
        // Accepted through the "? super S" bound, since every S is also a LivingEntityRenderState.
        return new LivingModel<>(new SilverfishModel(context.bakeLayer(ModelLayers.SILVERFISH)), null);
    }

    /** Vanilla's blaze model, baked from the blaze layer. */
    public static <S extends CompatLivingRenderState> LivingModel<S> blaze(EntityRendererProvider.Context context) {
        // Each call bakes a new blaze layer, so renderers do not share one model.
        return new LivingModel<>(new BlazeModel(context.bakeLayer(ModelLayers.BLAZE)), null);
    }
}
