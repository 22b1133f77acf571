/*
 * Calls the client helpers' static rules directly instead of going through events. It covers fog
 * folding, camera hook chaining, held-key checks, cape lookup, one-claim-per-dimension clouds and
 * weather, lightmap sums, equip progress, render-state hooks and delayed sounds. Registrations go
 * into shared static lists. Most listeners therefore answer only for an entity or level created
 * inside their own test, so listeners left over from other tests do not change the numbers.
 */
package dev.golem.core.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The rules the client jobs rest on: folding, held checks, lookups, claims and sums. */
class ClientRulesTest {

    @Test
    void fogFoldsToTheNearestCutAndChainsColours() {
        // Every modifier in this test is active only for this camera.
        Entity camera = new LocalPlayer(new ClientLevel(Level.OVERWORLD), new ClientPacketListener(new Connection()));
        Fogs.addModifier(new Fogs.Modifier() {
            @Override
            public boolean active(Entity entity) {
                return entity == camera;
            }

            @Override
            public Vec3 color(Entity entity, Vec3 rgb) {
                return rgb.scale(0.5);
            }

            @Override
            public float far(Entity entity, float renderDistance) {
                return 64.0F;
            }
        });
        Fogs.addModifier(new Fogs.Modifier() {
            @Override
            public boolean active(Entity entity) {
                return entity == camera;
            }

            @Override
            public Vec3 color(Entity entity, Vec3 rgb) {
                return rgb.add(0.25, 0.0, 0.0);
            }

            @Override
            public float far(Entity entity, float renderDistance) {
                return renderDistance / 6.0F;
            }
        });
        // Only active is given here. This modifier is active for the camera but does not change
        // the fold results below.
        Fogs.addModifier(entity -> entity == camera);
        // The nearest cut wins: the first modifier gives 64 and the second gives 192 / 6 = 32, so
        // the result is 32.
        assertEquals(32.0F, Fogs.far(camera, 192.0F));
        // Colours chain in registration order: (1, 1, 1) scaled by 0.5 is (0.5, 0.5, 0.5), then
        // 0.25 is added to red, giving (0.75, 0.5, 0.5).
        assertEquals(new Vec3(0.75, 0.5, 0.5), Fogs.color(camera, new Vec3(1.0, 1.0, 1.0)));
        // With a null camera no modifier is active, and far returns NaN.
        assertTrue(Float.isNaN(Fogs.far(null, 192.0F)));
    }

    @Test
    void cameraHooksChainDistanceSumPitchAndStopAtTheFirstLowering() {
        LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD), new ClientPacketListener(new Connection()));
        CameraHooks.DISTANCE.register((p, distance) -> p == player ? distance * 2.0F : distance);
        CameraHooks.DISTANCE.register((p, distance) -> p == player ? distance + 1.0F : distance);
        CameraHooks.PITCH.register(entity -> entity == player ? 5.0F : 0.0F);
        CameraHooks.PITCH.register(entity -> entity == player ? -2.0F : 0.0F);
        List<String> asked = new ArrayList<>();
        CameraHooks.LOWER_THIRD_PERSON.register(p -> asked.add("first") && p == player);
        CameraHooks.LOWER_THIRD_PERSON.register(p -> asked.add("second"));
        // Distance chains in order: 4 × 2 = 8, then 8 + 1 = 9.
        assertEquals(9.0F, CameraHooks.thirdPersonDistance(player, 4.0F));
        // Pitch offsets are summed: 5 + (−2) = 3.
        assertEquals(3.0F, CameraHooks.pitchOffset(player));
        assertTrue(CameraHooks.lowerThirdPersonCamera(player));
        // The first listener's add returns true and the player matches, so the answer is true at
        // once and the second listener is never asked.
        assertEquals(List.of("first"), asked);
    }

    @Test
    void heldChecksFollowRebindingAndSharedInputs() {
        KeyMappings.Mapping mapping = new KeyMappings.Mapping("key.heldtest.boost", InputConstants.Type.KEYSYM, 66, KeyMapping.Category.GAMEPLAY);
        KeyMapping rival = new KeyMapping("key.heldtest.rival", InputConstants.Type.KEYSYM, 66, mapping.getCategory());
        KeyMapping[] before = Minecraft.getInstance().options.keyMappings;
        // The option array is swapped for just these two mappings so that the shared-key check
        // sees the rival. The finally block restores the original array.
        Minecraft.getInstance().options.keyMappings = new KeyMapping[] {mapping, rival};
        try {
            assertFalse(mapping.isHeld());
            // The rival shares key 66, so its being down makes the mapping count as held.
            rival.setDown(true);
            assertTrue(mapping.isHeld());
            // Once the rival is unbound it no longer shares the key, so its down flag stops
            // counting.
            rival.setKey(InputConstants.UNKNOWN);
            assertFalse(mapping.isHeld());
            // A keyboard binding reads the key itself, so the mapping's own flag does not count...
            mapping.setDown(true);
            assertFalse(KeyMappings.isHeld(mapping));
            // ...while a rebinding to another input type falls back to the mapping's state.
            mapping.setKey(InputConstants.Type.SCANCODE.getOrCreate(30));
            assertTrue(KeyMappings.isHeld(mapping));
            // A mouse-type binding on button 1 matches mouse button 1.
            assertTrue(KeyMappings.matchesMouse(new KeyMapping("key.heldtest.use", InputConstants.Type.MOUSE, 1, mapping.getCategory()), 1));
        } finally {
            Minecraft.getInstance().options.keyMappings = before;
        }
    }

    @Test
    void capeLookupTakesTheFirstAnswerByUuidOrName() {
        UUID id = UUID.randomUUID();
        Identifier byId = Ids.of("capetest", "by_id");
        Identifier byName = Ids.of("capetest", "by_name");
        // The UUID provider is registered first, so it wins even when the name provider would also
        // answer.
        Capes.register((uuid, name) -> uuid.equals(id) ? byId : null);
        Capes.register((uuid, name) -> name.equals("CapeLookupTest") ? byName : null);
        assertEquals(byId, Capes.capeFor(id, "CapeLookupTest"));
        // An unknown UUID falls through to the name provider, and a name nobody claims gives null.
        assertEquals(byName, Capes.capeFor(UUID.randomUUID(), "CapeLookupTest"));
        assertNull(Capes.capeFor(UUID.randomUUID(), "Nobody"));
    }

    @Test
    void cloudsAndWeatherClaimADimensionOnce() {
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Ids.of("skytest", "clouded"));
        ClientLevel level = new ClientLevel(dimension);
        // Switching clouds off claims the dimension. A later register for the same dimension
        // throws IllegalStateException.
        Clouds.off(dimension);
        assertThrows(IllegalStateException.class, () -> Clouds.register(dimension, (l, partialTick) -> List.of()));
        assertTrue(Clouds.has(level));
        // The top byte 0x80 is cleared and the low 24 bits are kept, giving 0x00AABBCC.
        assertEquals(0x00AABBCC, Clouds.cloudColorAttribute(level, 0x80AABBCC));

        Precipitation.register(dimension, frame -> frame.quads("snow", new float[40]));
        assertThrows(IllegalStateException.class, () -> Precipitation.register(dimension, frame -> { }));
        // The single "snow" quads call in the frame yields one batch.
        assertEquals(1, Precipitation.collect(level, 0.0F, Vec3.ZERO).batches().size());
        // The overworld has no weather claim, so collect returns null there.
        assertNull(Precipitation.collect(new ClientLevel(Level.OVERWORLD), 0.0F, Vec3.ZERO));
    }

    @Test
    void lightmapAdditionsSumActiveModifiersAndClampBelowZero() {
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        // additions() reads the level from the Minecraft singleton, so the test sets it here and
        // clears it in finally.
        Minecraft.getInstance().level = level;
        try {
            Lightmaps.register(new Lightmaps.Modifier() {
                @Override
                public boolean active(ClientLevel l) {
                    return l == level;
                }

                @Override
                public void add(ClientLevel l, int blockLevel, int skyLevel, int[] rgb) {
                    rgb[0] += blockLevel == 15 ? 40 : 0;
                    rgb[2] -= 10;
                }
            });
            Lightmaps.register(new Lightmaps.Modifier() {
                @Override
                public boolean active(ClientLevel l) {
                    return l == level;
                }

                @Override
                public void add(ClientLevel l, int blockLevel, int skyLevel, int[] rgb) {
                    rgb[0] += 5;
                    rgb[2] += 3;
                }
            });
            // The array holds three ints (red, green, blue) per cell.
            int[] cells = Lightmaps.additions();
            // Sky 0, block 15: 40 + 5 red; blue went to -10, clamped to 0, then +3.
            assertArrayEquals(new int[] {45, 0, 3}, Arrays.copyOfRange(cells, 15 * 3, 15 * 3 + 3));
            // Block 0 gets no extra red from the first modifier, so red is 5. Blue is −10 clamped
            // to 0 and then +3, and green stays 0.
            assertArrayEquals(new int[] {5, 0, 3}, Arrays.copyOfRange(cells, 0, 3));
        } finally {
            Minecraft.getInstance().level = null;
        }
        // With no client level, additions returns null.
        assertNull(Lightmaps.additions());
    }

    @Test
    void equipProgressPinsAndRestartsTheMainHand() {
        // Pins the current main-hand progress to 0.75 and the previous one to 0.5. Reset then sets
        // the current value to 0.
        EquipProgress.pinMainHand(0.75F, 0.5F);
        assertEquals(0.75F, EquipProgress.mainHand());
        assertEquals(0.5F, EquipProgress.previousMainHand());
        EquipProgress.reset(InteractionHand.MAIN_HAND);
        assertEquals(0.0F, EquipProgress.mainHand());
    }

    @Test
    void poseHooksRunOnlyForStatesBoundToAPlayer() {
        LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD), new ClientPacketListener(new Connection()));
        List<Float> ticks = new ArrayList<>();
        PlayerRenderHooks.POSE.register((p, pose, partialTick) -> {
            if (p == player) {
                ticks.add(partialTick);
            }
        });
        Object bound = new Object();
        // Binding ties the object to the player. Only a bound object makes applyState run the POSE
        // listeners, so the unbound object adds nothing and only 0.25 is recorded.
        PlayerRenderHooks.bindState(bound, player);
        PlayerRenderHooks.applyState(bound, new PoseStack(), 0.25F);
        PlayerRenderHooks.applyState(new Object(), new PoseStack(), 0.5F);
        assertEquals(List.of(0.25F), ticks);

        // A MODEL listener raises the right arm of each player model once it is animated.
        PlayerRenderHooks.MODEL.register(pose -> pose.rightArm().xRot = -3.0F);
        AvatarRenderState state = new AvatarRenderState();
        PlayerRenderHooks.bindState(state, player);
        // mobState is never bound, so applying the model for it leaves the xRot that setupAnim
        // produced.
        AvatarRenderState mobState = new AvatarRenderState();
        HumanoidModel<AvatarRenderState> model = new HumanoidModel<>(new ModelPart(List.of(), Map.of()));
        HumanoidModel<AvatarRenderState> mob = new HumanoidModel<>(new ModelPart(List.of(), Map.of()));
        // What MixinHumanoidModelPose runs at the end of HumanoidModel.setupAnim.
        model.setupAnim(state);
        PlayerRenderHooks.applyModel(PlayerRenderHooks.playerForState(state), model);
        mob.setupAnim(mobState);
        PlayerRenderHooks.applyModel(PlayerRenderHooks.playerForState(mobState), mob);
        assertEquals(-3.0F, model.rightArm.xRot);
        assertEquals(0.0F, mob.rightArm.xRot);
    }

    @Test
    void delayedSoundIsHandedToTheSoundManager() {
        SoundInstance sound = new SoundInstance() {
        };
        // The sound manager's delayed map must hold this sound with the delay 7.
        Sounds.playDelayed(sound, 7);
        assertEquals(7, Minecraft.getInstance().getSoundManager().getDelayed().get(sound));
    }
}
