/*
 * Pairs menu-type builders with server-side openers that agree on the extra data sent when a menu
 * opens. Each open method writes what the matching type factory reads back on the client: a block
 * position, a hand encoded as a VarInt, or an entity id as a VarInt. Changing one side of a pair
 * without the other breaks decoding. click forwards a slot click after converting the action enum
 * by name.
 */
package dev.golem.core.gui;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

public final class Menus {
    private Menus() {
    }

    @FunctionalInterface
    public interface PosFactory<T extends AbstractContainerMenu> {
        T create(int windowId, Inventory playerInventory, BlockPos pos);
    }

    @FunctionalInterface
    public interface HandFactory<T extends AbstractContainerMenu> {
        T create(int windowId, Inventory playerInventory, InteractionHand hand);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends AbstractContainerMenu> {
        T create(int windowId, Inventory playerInventory, int entityId);
    }

    public static <T extends AbstractContainerMenu> MenuType<T> typeWithPos(final PosFactory<T> factory) {
        return IMenuTypeExtension.create((windowId, playerInventory, buffer) ->
                factory.create(windowId, playerInventory, buffer.readBlockPos()));
    }

    public static <T extends AbstractContainerMenu> MenuType<T> typeWithHand(final HandFactory<T> factory) {
        // Only 0 maps to the main hand; any other value read, not just 1, becomes the off hand.
        return IMenuTypeExtension.create((windowId, playerInventory, buffer) ->
                factory.create(windowId, playerInventory, buffer.readVarInt() == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND));
    }

    public static <T extends AbstractContainerMenu> MenuType<T> typeWithEntity(final EntityFactory<T> factory) {
        return IMenuTypeExtension.create((windowId, playerInventory, buffer) ->
                factory.create(windowId, playerInventory, buffer.readVarInt()));
    }

    /**
     * The position passed here is what typeWithPos reads back with readBlockPos, so menus opened
     * this way need a type built by typeWithPos.
     */
    public static void openWithPos(final ServerPlayer player, final MenuProvider provider, final BlockPos pos) {
        player.openMenu(provider, pos);
    }

    public static void openWithHand(final ServerPlayer player, final MenuProvider provider, final InteractionHand hand) {
        final int value = hand == InteractionHand.MAIN_HAND ? 0 : 1;
        // The cast selects the buffer-writer overload of openMenu. Main hand is written as 0 and
        // off hand as 1, matching the decode in typeWithHand.
        player.openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) buffer -> buffer.writeVarInt(value));
    }

    public static void openWithEntity(final ServerPlayer player, final MenuProvider provider, final int entityId) {
        // Writes the raw id with no validation; typeWithEntity passes it unchanged to the factory.
        player.openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) buffer -> buffer.writeVarInt(entityId));
    }

    public static void click(final AbstractContainerMenu menu, final int slotId, final int button,
                             final CompatContainerMenu.ClickAction clickAction, final Player player) {
        // valueOf maps by constant name, so every ClickAction name must also exist in
        // ContainerInput. Otherwise this throws IllegalArgumentException.
        menu.clicked(slotId, button, ContainerInput.valueOf(clickAction.name()), player);
    }
}
