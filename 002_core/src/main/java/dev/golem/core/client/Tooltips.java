package dev.golem.core.client;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Item-tooltip line contribution. */
public final class Tooltips {
  private Tooltips() {}

  /** Receives the item and mutates its {@code lines} in place. */
  @FunctionalInterface
  public interface Source {
    void addLines(ItemStack stack, List<Component> lines);
  }

  /** Appends {@code source}'s lines to every item's tooltip. */
  public static void onItemTooltip(Source source) {
    // The source sees every item's tooltip and must filter by stack itself; it edits the event's
    // live line list.
    NeoForge.EVENT_BUS.addListener(
        ItemTooltipEvent.class,
        event -> source.addLines(event.getItemStack(), event.getToolTip()));
  }
}
