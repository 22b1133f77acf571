/*
 * Creates Fabric extended menu types whose open packet carries extra data: a block position, a
 * hand, or an entity id. The matching openWith methods open a server-side menu that sends that
 * value. Each typeWith method's codec must match the data type its openWith counterpart returns,
 * because the client decodes the value and hands it to the factory with the container id and
 * inventory. click translates a compatibility click action into a vanilla ContainerInput and
 * forwards the click to the menu.
 */
package dev.golem.core.gui;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;

/** Helpers for extended screen handlers and container menu clicks. */
public final class Menus {
  private Menus() {
  }

  @FunctionalInterface
  public interface PosFactory<T extends AbstractContainerMenu> {
    T create(int containerId, Inventory inventory, BlockPos blockPos);
  }

  @FunctionalInterface
  public interface HandFactory<T extends AbstractContainerMenu> {
    T create(int containerId, Inventory inventory, InteractionHand hand);
  }

  @FunctionalInterface
  public interface EntityFactory<T extends AbstractContainerMenu> {
    T create(int containerId, Inventory inventory, int entityId);
  }

  public static <T extends AbstractContainerMenu> MenuType<T> typeWithPos(PosFactory<T> factory) {
    // The factory's create method is bound as the client constructor, and BlockPos.STREAM_CODEC
    // decodes the position sent by openWithPos.
    return new ExtendedMenuType<>(factory::create, BlockPos.STREAM_CODEC);
  }

  public static <T extends AbstractContainerMenu> MenuType<T> typeWithHand(HandFactory<T> factory) {
    // Encodes MAIN_HAND as 0 and every other hand as 1. On decoding, only 0 yields MAIN_HAND; any
    // other integer becomes OFF_HAND.
    var hand = ByteBufCodecs.VAR_INT.map(
        value -> value == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND,
        value -> value == InteractionHand.MAIN_HAND ? 0 : 1);
    return new ExtendedMenuType<>(factory::create, hand);
  }

  public static <T extends AbstractContainerMenu> MenuType<T> typeWithEntity(EntityFactory<T> factory) {
    // The entity id is sent as a plain var-int, matching the Integer that openWithEntity supplies.
    return new ExtendedMenuType<>(factory::create, ByteBufCodecs.VAR_INT);
  }

  public static void openWithPos(ServerPlayer player, MenuProvider provider, BlockPos pos) {
    // Adapter that returns pos as the opening data and delegates the name and menu creation to
    // provider. The menu provider creates must use a type built by typeWithPos so the client can
    // decode the position.
    player.openMenu(new ExtendedMenuProvider<BlockPos>() {
      @Override
      public BlockPos getScreenOpeningData(ServerPlayer serverPlayer) {
        return pos;
      }

      @Override
      public Component getDisplayName() {
        return provider.getDisplayName();
      }

      @Override
      public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player menuPlayer) {
        return provider.createMenu(containerId, inventory, menuPlayer);
      }
    });
  }

  public static void openWithHand(ServerPlayer player, MenuProvider provider, InteractionHand hand) {
    // Same adapter as openWithPos, but it sends the hand. The menu's type must come from
    // typeWithHand.
    player.openMenu(new ExtendedMenuProvider<InteractionHand>() {
      @Override
      public InteractionHand getScreenOpeningData(ServerPlayer serverPlayer) {
        return hand;
      }

      @Override
      public Component getDisplayName() {
        return provider.getDisplayName();
      }

      @Override
      public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player menuPlayer) {
        return provider.createMenu(containerId, inventory, menuPlayer);
      }
    });
  }

  public static void openWithEntity(ServerPlayer player, MenuProvider provider, int entityId) {
    // Sends the entity id, boxed as Integer. The menu's type must come from typeWithEntity.
    player.openMenu(new ExtendedMenuProvider<Integer>() {
      @Override
      public Integer getScreenOpeningData(ServerPlayer serverPlayer) {
        return entityId;
      }

      @Override
      public Component getDisplayName() {
        return provider.getDisplayName();
      }

      @Override
      public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player menuPlayer) {
        return provider.createMenu(containerId, inventory, menuPlayer);
      }
    });
  }

  public static void click(AbstractContainerMenu menu, int slotId, int button, CompatContainerMenu.ClickAction action, Player player) {
    // Converts the action by constant name, so each ClickAction needs a ContainerInput constant
    // with the same name; otherwise valueOf throws IllegalArgumentException.
    menu.clicked(slotId, button, ContainerInput.valueOf(action.name()), player);
  }
}
