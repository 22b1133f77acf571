/*
 * Exercises Core's GUI layer. Menu types are built from factories that read back the position,
 * hand or entity id their matching open call wrote. Container clicks must reach a menu's click
 * hook before vanilla handling. Screens route keys, characters and clicks through overridable
 * hooks and the focused edit box, and the font and text-search helpers are checked at the end.
 * Probe is the menu the tests share: it keeps the value it was built with and logs each click
 * action and each quick move that fell through. serverPlayer builds a server, level and player for
 * the open calls, which leave their data in the player's lastMenuData for the factories to read.
 */
package dev.golem.core.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.Ids;
import dev.golem.core.client.ContainerClicks;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;

import org.junit.jupiter.api.Test;

/** Menu types and their open calls, the menu and screen base classes, and the text helpers. */
class GuiTest {

    /** A menu that records what it was built with and the clicks it took. */
    static final class Probe extends CompatContainerMenu {
        /**
         * Whatever the factory decoded from the open call: a BlockPos, an InteractionHand or an
         * entity id.
         */
        final Object opened;
        final List<ClickAction> handled = new ArrayList<>();
        /**
         * Slot indices that reached quickMoveStack, meaning clicks the hook did not consume.
         */
        final List<Integer> vanilla = new ArrayList<>();

        Probe(int id, Object opened) {
            // No menu type is passed; the tests use only the container id.
            super(null, id);
            this.opened = opened;
        }

        @Override
        protected boolean handleClick(int slotId, int button, ClickAction action, Player player) {
            handled.add(action);
            // Consumes every action except QUICK_MOVE, so only a quick move goes on to vanilla
            // handling.
            return action != ClickAction.QUICK_MOVE;
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            vanilla.add(index);
            // Moves nothing; the test checks only that the call for index 0 happened once.
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }

    private static ServerPlayer serverPlayer() {
        // Uses an empty server data pack manager and the built-in registries, enough to construct
        // a level and a player.
        MinecraftServer server = new MinecraftServer(Path.of("target"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("guitest", FeatureFlagSet.of()));
        return new ServerPlayer(new ServerLevel(server, Level.OVERWORLD));
    }

    private static MenuProvider provider() {
        // The server-side menus carry the marker "server"; the tests read only what the
        // client-side factories build.
        return new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal("Probe");
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
                return new Probe(id, "server");
            }
        };
    }

    @Test
    void menuTypesReadWhatTheirOpenCallsWrite() {
        ServerPlayer player = serverPlayer();
        MenuType<Probe> byPos = Menus.typeWithPos((id, inventory, pos) -> new Probe(id, pos));
        MenuType<Probe> byHand = Menus.typeWithHand((id, inventory, hand) -> new Probe(id, hand));
        MenuType<Probe> byEntity = Menus.typeWithEntity((id, inventory, entityId) -> new Probe(id, entityId));

        // Each open call writes its value into player.lastMenuData, and the matching type's create
        // reads it back. The window ids 1, 2 and 3 are arbitrary.
        Menus.openWithPos(player, provider(), new BlockPos(3, 64, -7));
        assertEquals(new BlockPos(3, 64, -7), byPos.create(1, player.getInventory(), player.lastMenuData).opened);
        Menus.openWithHand(player, provider(), InteractionHand.OFF_HAND);
        assertEquals(InteractionHand.OFF_HAND, byHand.create(2, player.getInventory(), player.lastMenuData).opened);
        Menus.openWithEntity(player, provider(), 42);
        // The entity id comes back boxed as an Integer, so it equals the boxed 42.
        assertEquals(42, byEntity.create(3, player.getInventory(), player.lastMenuData).opened);
    }

    @Test
    void containerClicksReachTheMenuHookBeforeVanilla() {
        ServerPlayer player = serverPlayer();
        Probe menu = new Probe(5, "client");
        // Container id 5 in the send calls matches this probe's id.
        player.containerMenu = menu;
        ContainerClicks.send(new MultiPlayerGameMode(), 5, 2, 0, ContainerClicks.Action.PICKUP, player);
        ContainerClicks.send(new MultiPlayerGameMode(), 5, 0, 0, ContainerClicks.Action.QUICK_MOVE, player);
        // A third route into the same hook, logged after the two sent clicks.
        Menus.click(menu, 1, 0, CompatContainerMenu.ClickAction.THROW, player);
        assertEquals(List.of(CompatContainerMenu.ClickAction.PICKUP, CompatContainerMenu.ClickAction.QUICK_MOVE,
                CompatContainerMenu.ClickAction.THROW), menu.handled);
        // Only the unconsumed quick move fell through to vanilla handling.
        assertEquals(List.of(0), menu.vanilla);
    }

    @Test
    void screenRoutesInputThroughItsHooksAndTheFocusedEditBox() {
        List<String> seen = new ArrayList<>();
        // setFocused makes the box the screen's focused child, so characters and keys reach it.
        EditBox box = new EditBox();
        CompatScreen screen = new CompatScreen(Component.literal("Search")) {
            @Override
            protected boolean keyPressedCompat(KeyInput input) {
                seen.add("key " + input.key());
                // Logs every key before the box sees it. Returning false for anything but 290 lets
                // the key go on to the box or the screen's default handling.
                return input.key() == 290;
            }

            @Override
            protected boolean mouseClickedAfterWidgets(MouseInput input, boolean doubleClick) {
                seen.add("click " + input.button());
                // Runs only after the widgets decline the click; returning true reports it
                // handled.
                return true;
            }
        };
        screen.setFocused(box);
        assertTrue(screen.charTyped(new CharacterEvent('o', 0)));
        assertTrue(screen.charTyped(new CharacterEvent('k', 0)));
        // GLFW backspace (259) passes the hook, which declines it, and the box deletes the k,
        // leaving "o".
        assertTrue(screen.keyPressed(new KeyEvent(259, 0, 0)));
        assertEquals("o", box.getValue());
        // The hook takes F1 before the box; escape passes the box by and closes the screen.
        assertTrue(screen.keyPressed(new KeyEvent(290, 0, 0)));
        assertTrue(screen.keyPressed(new KeyEvent(256, 0, 0)));
        assertTrue(screen.isClosed());
        // Button 1 at (4, 4) hits no widget, so the after-widgets hook logs it.
        assertTrue(screen.mouseClicked(new MouseButtonEvent(4, 4, new MouseButtonInfo(1, 0)), false));
        assertEquals(List.of("key 259", "key 290", "key 256", "click 1"), seen);
    }

    @Test
    void containerScreenSendsCharactersToTheRememberedEditBox() {
        EditBox box = new EditBox();
        // The inventory is null; only the menu and the title matter here.
        CompatContainerScreen<Probe> screen = new CompatContainerScreen<>(new Probe(1, "client"), null, Component.literal("Probe")) {
        };
        screen.setFocused(box);
        assertTrue(screen.charTyped(new CharacterEvent('x', 0)));
        assertEquals("x", box.getValue());
        // Unfocusing the box itself stops the forwarding even though the screen still remembers
        // the box, so charTyped returns false and the box stays "x".
        box.setFocused(false);
        assertFalse(screen.charTyped(new CharacterEvent('y', 0)));
    }

    @Test
    void galacticTextUsesTheAltFontAndSearchFallsBackToSubstrings() {
        // galactic styles its text with the minecraft:alt font.
        assertEquals(new FontDescription.Resource(Ids.of("minecraft", "alt")), Fonts.galactic("abc").getStyle().getFont());
        // The match is by case-sensitive substring: "em C" spans the two words and is found, but
        // lower-case "core" does not match "Core".
        assertTrue(TextSearch.contains("Golem Core", "em C"));
        assertFalse(TextSearch.contains("Golem Core", "core"));
    }
}
