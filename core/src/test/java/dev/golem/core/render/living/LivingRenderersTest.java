/*
 * Tests the living-entity renderer bases against real vanilla render states. Each renderer test
 * calls extractRenderState and then submit with a null sink and a fresh camera state, and
 * afterwards checks the recorded callbacks, the model chosen and the texture chosen. The scale and
 * look tests call scale, overlay, deathTilt and tilt directly and read the results from the pose
 * matrix or from the returned values.
 */
package dev.golem.core.render.living;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ChickenRenderState;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class LivingRenderersTest {
    /**
     * One context shared by every test, used both to bake vanilla model layers and to build
     * renderers.
     */
    private static final EntityRendererProvider.Context CONTEXT = new EntityRendererProvider.Context();
    private static final Identifier ZOMBIE = Identifier.fromNamespaceAndPath("golemcore", "textures/entity/husk.png");
    private static final Identifier SKELETON = Identifier.fromNamespaceAndPath("golemcore", "textures/entity/bones.png");

    private static Vector3f scaled(PoseStack pose) {
        return pose.last().pose().getScale(new Vector3f());
    }

    @Test
    void aMobRendererPosesItsCustomModelAfterVanillaAndSubmitsExtrasAfterTheBody() {
        List<String> calls = new ArrayList<>();
        // A custom model over the baked zombie layer that logs each pose call with the attack time
        // it was given.
        var model = new CompatEntityModel<CompatLivingRenderState>(CONTEXT.bakeLayer(ModelLayers.ZOMBIE)) {
            @Override
            protected void pose(CompatLivingRenderState state) {
                calls.add("pose " + state.attackTime);
            }
        };
        var renderer = new CompatMobRenderer<Mob, CompatLivingRenderState>(CONTEXT, LivingModel.custom(model), 0.5f) {
            @Override
            public CompatLivingRenderState createRenderState() {
                return new CompatLivingRenderState();
            }

            @Override
            protected Identifier texture(CompatLivingRenderState state) {
                return ZOMBIE;
            }

            @Override
            protected void submitExtra(CompatLivingRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
                // Logged after the body, so the expected call list shows that extras come last.
                calls.add("extra");
            }
        };
        // A mob with no type or level, enough for extraction to read its fields.
        Mob mob = new Mob(null, null);
        // attackAnim should reach the model as the state's attackTime, which the logged "pose
        // 0.25" confirms.
        mob.attackAnim = 0.25f;
        CompatLivingRenderState state = renderer.createRenderState();

        renderer.extractRenderState(mob, state, 0);
        renderer.submit(state, new PoseStack(), null, new CameraRenderState());

        assertEquals(List.of("pose 0.25", "extra"), calls);
        assertEquals(ZOMBIE, renderer.getTextureLocation(state));
    }

    @Test
    void aHumanoidRendererSwapsBodyAndTexturePerVariant() {
        HumanoidBody<Mob> zombie = HumanoidBody.zombie(CONTEXT);
        HumanoidBody<Mob> skeleton = HumanoidBody.skeleton(CONTEXT);
        // Textures are indexed by variant in the same order as the bodies.
        var renderer = new CompatHumanoidMobRenderer<Mob>(CONTEXT, 0.5f, new Identifier[] {ZOMBIE, SKELETON}, zombie, skeleton) {
            @Override
            protected int variant(Mob entity) {
                // Always variant 1, which selects the skeleton body and the bones texture.
                return 1;
            }
        };
        CompatHumanoidRenderState state = renderer.createRenderState();

        renderer.extractRenderState(new Mob(null, null), state, 0);
        renderer.submit(state, new PoseStack(), null, new CameraRenderState());

        // After submit, the renderer's model is the chosen body's model.
        assertSame(skeleton.model, renderer.getModel());
        assertEquals(SKELETON, renderer.getTextureLocation(state));
        // A single texture for two bodies is refused at construction.
        assertThrows(IllegalArgumentException.class, () -> new CompatHumanoidMobRenderer<Mob>(
                CONTEXT, 0.5f, new Identifier[] {ZOMBIE}, zombie, skeleton) {
        });
    }

    @Test
    void chickenAndCreeperScaleAsTheirMobTypeAsks() {
        PoseStack chicken = new PoseStack();
        // A scale factor of 2 leaves the pose scaled by 2 on every axis.
        new CompatChickenRenderer(CONTEXT, ZOMBIE, 0.3f, 2).scale(new ChickenRenderState(), chicken);
        assertEquals(new Vector3f(2, 2, 2), scaled(chicken));

        CreeperRenderState swollen = new CreeperRenderState();
        swollen.swelling = 1;
        PoseStack creeper = new PoseStack();
        // Full swelling with a multiplier of 2.
        new CompatCreeperRenderer(CONTEXT, ZOMBIE, 2).scale(swollen, creeper);
        // Full swell with twice the multiplier: width 1 + 2 * 0.4, height 1 + 2 * 0.1, both with the wobble.
        float wobble = 1 + Mth.sin(100) * 0.01f;
        Vector3f scale = scaled(creeper);
        assertEquals(1.8f * wobble, scale.x, 1e-5f);
        assertEquals(1.2f / wobble, scale.y, 1e-5f);
    }

    @Test
    void livingLooksTintTheHurtAndTiltTheDying() {
        Mob mob = new Mob(null, null);
        // A mob that is not hurt gets no overlay.
        assertEquals(OverlayTexture.NO_OVERLAY, LivingLooks.overlay(mob));
        mob.hurtTime = 5;
        // While hurtTime is above 0, the overlay uses the hurt row v(true) at u 0.
        assertEquals(OverlayTexture.pack(0, OverlayTexture.v(true)), LivingLooks.overlay(mob));

        // At deathTime 0 there is no tilt, even with a partial tick.
        assertEquals(0, LivingLooks.deathTilt(mob, 0.5f, 90));
        mob.deathTime = 20;
        // After 20 ticks of dying, the tilt is the full 90 degrees.
        assertEquals(90, LivingLooks.deathTilt(mob, 0, 90));
        PoseStack pose = new PoseStack();
        LivingLooks.tilt(pose, 90);
        // A 90-degree tilt carries the x axis onto +y, which is a quarter turn about z.
        Vector3f x = pose.last().pose().transformDirection(new Vector3f(1, 0, 0));
        assertTrue(x.distance(0, 1, 0) < 1e-5f);
    }
}
