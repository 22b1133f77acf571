/*
 * Drives the client helper classes by posting the same NeoForge events the client would post on
 * the game bus, and checks that the handlers registered through those helpers react. A level and
 * local player are put on the Minecraft singleton before any test runs, because handlers such as
 * the attack swing, the held-item lookup and the tab-list cape read them from there. Handlers are
 * added through static calls and are never removed here. Several tests therefore end by switching
 * a guard flag off, or by removing what they added, so the handler left behind stops acting.
 */
package dev.golem.core.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.locale.Language;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Client hooks joined to NeoForge's game bus, driven by posting the events the client posts. */
class ClientEventsTest {
    /**
     * Shared by every test. The swing check and the held-item check compare against it directly.
     */
    private static LocalPlayer player;

    /**
     * Runs once before the tests. It puts the level and player on the Minecraft singleton, where
     * the event handlers look them up.
     */
    @BeforeAll
    static void joinWorld() {
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        player = new LocalPlayer(level, new ClientPacketListener(new Connection()));
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().player = player;
    }

    /**
     * Clears both fields again so that no later test starts with a world already joined.
     */
    @AfterAll
    static void leaveWorld() {
        Minecraft.getInstance().level = null;
        Minecraft.getInstance().player = null;
    }

    @Test
    void clientTickHandlersFireAtStartAndEnd() {
        List<String> ticks = new ArrayList<>();
        // The list records order, so the assertion checks which tick phase each callback runs in,
        // not just that both ran.
        ClientTicks.onStartTick(() -> ticks.add("start"));
        ClientTicks.onEndTick(() -> ticks.add("end"));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(List.of("start", "end"), ticks);
    }

    @Test
    void guardedAttackIsDrainedAndCancelledWithoutSwing() {
        AtomicBoolean guard = new AtomicBoolean(true);
        // The guard stays true until it is cleared further down, so every attack input before that
        // point is consumed.
        AttackInput.consumeWhile(guard::get);
        // The counter is cumulative across tests, so the check compares against a snapshot rather
        // than a fixed number.
        long before = AttackInput.consumedClicks();
        // The key is pressed and released before the tick runs. The click is still counted at tick
        // time even though the key is already up.
        Minecraft.getInstance().options.keyAttack.setDown(true);
        Minecraft.getInstance().options.keyAttack.setDown(false);
        // This tick drains exactly one click (before + 1). It also leaves the main hand as the
        // player's swinging arm.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        assertEquals(before + 1, AttackInput.consumedClicks());
        assertEquals(InteractionHand.MAIN_HAND, player.swingingArm);
        // While the guard holds, the attack mapping event comes back cancelled and marked not to
        // swing the hand.
        InputEvent.InteractionKeyMappingTriggered attack = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true));
        assertTrue(attack.isCanceled());
        assertFalse(attack.shouldSwingHand());
        // Once the guard is false the same event passes through uncancelled.
        guard.set(false);
        assertFalse(NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true)).isCanceled());
    }

    @Test
    void capeIsLaidOverTheTabListSkinAndRemovedAgain() {
        UUID id = UUID.randomUUID();
        Identifier cape = Ids.of("capetest", "textures/cape.png");
        AtomicBoolean wearing = new AtomicBoolean(true);
        // The provider answers only for this UUID, and only while wearing is true. Every other
        // player gets null.
        Capes.register((uuid, name) -> uuid.equals(id) && wearing.get() ? cape : null);
        PlayerInfo info = new PlayerInfo(new GameProfile(id, "Caped"));
        // The cape handler finds players through the connection's online list, so the entry has to
        // be added before the tick.
        player.connection.getOnlinePlayers().add(info);
        // The post-tick pass lays the provider's cape onto the tab-list skin.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(cape, info.getSkin().cape().texturePath());
        // Without declared elytra art the vanilla wings stand in.
        assertEquals(Identifier.withDefaultNamespace("textures/entity/equipment/wings/elytra.png"), info.getSkin().elytra().texturePath());
        // With the provider now answering null, the next tick strips the cape, so cape() becomes
        // null.
        wearing.set(false);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertNull(info.getSkin().cape());
        // Removed so that the entry does not stay in the shared player's list.
        player.connection.getOnlinePlayers().remove(info);
    }

    @Test
    void translationRedirectWrapsTheLanguageOnTick() {
        // The injected language knows only trtest.new. Any other key returns the caller's
        // fallback.
        Language.inject(new Language() {
            @Override
            public String getOrDefault(String key, String fallback) {
                return key.equals("trtest.new") ? "New name" : fallback;
            }

            @Override
            public boolean has(String key) {
                return key.equals("trtest.new");
            }

            @Override
            public boolean isDefaultRightToLeft() {
                return false;
            }

            @Override
            public FormattedCharSequence getVisualOrder(FormattedText text) {
                return FormattedCharSequence.EMPTY;
            }
        });
        // Redirects are only recorded here. The language is wrapped on the next post-tick, which
        // is why the lookup follows the tick.
        Translations.redirect("trtest.old", "trtest.new");
        Translations.redirect("trtest.gone", "trtest.missing");
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals("New name", Language.getInstance().getOrDefault("trtest.old", "?"));
        // A redirect to a key the language lacks falls back to the original key.
        assertEquals("?", Language.getInstance().getOrDefault("trtest.gone", "?"));
    }

    @Test
    void fogModifierRecoloursAndCutsTheFog() {
        AtomicBoolean active = new AtomicBoolean(true);
        Fogs.addModifier(new Fogs.Modifier() {
            @Override
            public boolean active(Entity camera) {
                return active.get();
            }

            @Override
            public Vec3 color(Entity camera, Vec3 inputRgb) {
                // Red is forced to 1.0 and green and blue pass through. So from (0.2, 0.3, 0.4)
                // the event ends with red 1.0 and green 0.3.
                return new Vec3(1.0, inputRgb.y, inputRgb.z);
            }

            @Override
            public float far(Entity camera, float renderDistanceBlocks) {
                return 24.0F;
            }
        });
        ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.0, 0.2F, 0.3F, 0.4F));
        assertEquals(1.0F, color.getRed());
        assertEquals(0.3F, color.getGreen());
        // Starts with 10..192 for the environment, 192 for the sky and 16 for clouds. The 24-block
        // cut pulls both 192 ends down to 24 and sets the environmental start to 0. The cloud end
        // stays 16 because it is already nearer than 24.
        FogData data = new FogData();
        data.environmentalStart = 10.0F;
        data.environmentalEnd = 192.0F;
        data.skyEnd = 192.0F;
        data.cloudEnd = 16.0F;
        NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(0.0, data));
        assertEquals(0.0F, data.environmentalStart);
        assertEquals(24.0F, data.environmentalEnd);
        assertEquals(24.0F, data.skyEnd);
        assertEquals(16.0F, data.cloudEnd);
        // Deactivated so that the modifier, still registered, no longer changes fog in later
        // tests.
        active.set(false);
    }

    @Test
    void fovModifierRunsOnComputeFovWithTheHeldItem() {
        List<ItemStack> held = new ArrayList<>();
        // Records the stack it is handed, which lets the test check that the main-hand item is
        // passed in.
        Fov.register((stack, fov, partialTick) -> {
            held.add(stack);
            return fov * 0.5F;
        });
        Fov.register((stack, fov, partialTick) -> fov * 4.0F);
        // The event's 70 comes back as 35, which is 70 × 0.5 from the first modifier. The 4×
        // modifier registered after it does not enter the result.
        assertEquals(35.0F, NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(0.5, 70.0F)).getFOV());
        assertEquals(player.getMainHandItem(), held.getFirst());
        // The multiplier path turns the modifier's answer back into a multiplier of the FOV option.
        assertEquals(0.55F, Fov.applyMultiplier(1.1F), 1.0E-6F);
    }

    @Test
    void crosshairAndVanillaHudRowsAreCancelledOnlyWhenAsked() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        AtomicBoolean hide = new AtomicBoolean(true);
        // Both hooks read the same flag, so one switch hides or shows all three layers.
        Crosshairs.register(g -> hide.get());
        VanillaHud.hideHealthAndArmor(hide::get);
        assertTrue(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, VanillaGuiLayers.CROSSHAIR)).isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, VanillaGuiLayers.PLAYER_HEALTH)).isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, VanillaGuiLayers.ARMOR_LEVEL)).isCanceled());
        // A layer id that neither hook claims is never cancelled, even while hide is true.
        assertFalse(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, Ids.of("hudtest", "other"))).isCanceled());
        hide.set(false);
        // Once the flag is false the crosshair layer renders again.
        assertFalse(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, VanillaGuiLayers.CROSSHAIR)).isCanceled());
    }

    @Test
    void mouseButtonListenerHearsPressesAndReleases() {
        List<String> heard = new ArrayList<>();
        MouseInput.onButton((button, pressed) -> heard.add(button + (pressed ? " down" : " up")));
        // Both events are for button 1: action 1 is heard as a press and action 0 as a release, in
        // posting order.
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(1, 1));
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(1, 0));
        assertEquals(List.of("1 down", "1 up"), heard);
    }

    @Test
    void tooltipSourceAddsLines() {
        AtomicInteger calls = new AtomicInteger();
        Tooltips.onItemTooltip((stack, lines) -> {
            calls.incrementAndGet();
            lines.add(Component.literal("tttest"));
        });
        // The list already holds one line, so the handler's added line must land at index 1, after
        // the existing text.
        List<Component> lines = new ArrayList<>(List.of(Component.literal("Stone")));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(ItemStack.EMPTY, lines));
        assertEquals(1, calls.get());
        assertEquals("tttest", lines.get(1).getString());
    }
}
