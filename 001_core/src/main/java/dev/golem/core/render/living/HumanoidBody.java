/*
 * Wraps one baked humanoid model as a body variant for the variant-switching humanoid renderer,
 * which reads the package-visible model field before each submit. The factories either bake a
 * plain humanoid model from a layer definition with a chosen render type, or bake the vanilla
 * zombie or skeleton layer and animate it with the zombie model.
 */
package dev.golem.core.render.living;

import java.util.function.Function;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/** One humanoid body variant: a baked {@link HumanoidModel}. */
public final class HumanoidBody<T extends Mob> {
    /**
     * Package-private so the renderer can make it its current model. It is fixed once the body is
     * built.
     */
    final HumanoidModel<CompatHumanoidRenderState> model;

    /**
     * Private, so bodies come only from the static factories below.
     */
    private HumanoidBody(HumanoidModel<CompatHumanoidRenderState> model) {
        this.model = model;
    }

    /**
     * A plain humanoid body baked from an arbitrary {@link LayerDefinition},
     * drawn translucent or cutout.
     */
    public static <T extends Mob> HumanoidBody<T> plain(LayerDefinition layer, boolean translucent) {
        // Translucent uses alpha blending. Cutout discards transparent pixels instead.
        Function<Identifier, RenderType> type = translucent ? RenderTypes::entityTranslucent : RenderTypes::entityCutout;
        return new HumanoidBody<>(new HumanoidModel<>(layer.bakeRoot(), type));
    }

    public static <T extends Mob> HumanoidBody<T> zombie(EntityRendererProvider.Context context) {
        return undead(context.bakeLayer(ModelLayers.ZOMBIE));
    }

    public static <T extends Mob> HumanoidBody<T> skeleton(EntityRendererProvider.Context context) {
        return undead(context.bakeLayer(ModelLayers.SKELETON));
    }

    /** Zombie and skeleton bodies, both animated by vanilla's {@link ZombieModel}. */
    private static <T extends Mob> HumanoidBody<T> undead(ModelPart root) {
        // Because both layers use the zombie model, a skeleton body gets zombie arm poses rather
        // than vanilla skeleton animation.
        return new HumanoidBody<>(new ZombieModel<>(root));
    }
}
