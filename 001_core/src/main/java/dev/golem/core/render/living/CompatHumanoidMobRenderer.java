package dev.golem.core.render.living;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/**
 * A humanoid mob renderer with several body variants, each with its own
 * texture.
 *
 * <p>The constructor takes one body and one texture per variant. The
 * renderer's own {@code model} field is pointed at the current variant before
 * each submit, and the state carries the variant index.</p>
 */
public abstract class CompatHumanoidMobRenderer<T extends Mob>
        extends HumanoidMobRenderer<T, CompatHumanoidRenderState, HumanoidModel<CompatHumanoidRenderState>> {
    private final HumanoidBody<T>[] bodies;
    private final Identifier[] textures;

    /**
     * @param bodies    one per variant, index 0 the default appearance
     * @param textures  parallel to {@code bodies}
     */
    @SafeVarargs
    protected CompatHumanoidMobRenderer(
            EntityRendererProvider.Context context,
            float shadow,
            Identifier[] textures,
            HumanoidBody<T>... bodies) {
        // bodies[0] is read before any check, so an empty bodies array throws here.
        super(context, bodies[0].model, shadow);
        // Both arrays are indexed by the same variant, so their lengths must match.
        if (bodies.length != textures.length) {
            throw new IllegalArgumentException(bodies.length + " bodies for " + textures.length + " textures");
        }
        // The arrays are kept as passed, so later changes by the caller show through.
        this.bodies = bodies;
        this.textures = textures;
    }

    /** The variant index for this mob; 0 unless overridden. */
    protected int variant(T entity) {
        return 0;
    }

    /** Adds vanilla's zombie armor layer. */
    protected final void addZombieArmorLayer(EntityRendererProvider.Context context) {
        // The armor layer bakes its own zombie armor models and does not follow the variant body.
        ArmorModelSet<HumanoidModel<CompatHumanoidRenderState>> armor =
                ArmorModelSet.bake(ModelLayers.ZOMBIE_ARMOR, context.getModelSet(), HumanoidModel::new);
        addLayer(new HumanoidArmorLayer(this, armor, context.getEquipmentRenderer()));
    }

    @Override
    public CompatHumanoidRenderState createRenderState() {
        return new CompatHumanoidRenderState();
    }

    @Override
    public void extractRenderState(T entity, CompatHumanoidRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // The variant is read once per frame, so the body chosen in submit and the texture always
        // agree.
        state.variant = variant(entity);
        // Copied into the zombie state's aggressive flag, which vanilla's zombie animation reads
        // for the arm pose.
        state.isAggressive = entity.isAggressive();
    }

    @Override
    public void submit(
            CompatHumanoidRenderState state,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            CameraRenderState camera) {
        // One renderer serves every mob of the type, so the body is swapped before each submit,
        // ahead of the body and its layers.
        model = bodies[state.variant].model;
        super.submit(state, poseStack, collector, camera);
    }

    @Override
    public Identifier getTextureLocation(CompatHumanoidRenderState state) {
        return textures[state.variant];
    }
}
