package dev.golem.core.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/** Hiding vanilla HUD elements and drawing vanilla's HUD sprites. */
public final class VanillaHud {
  private VanillaHud() {}

  /**
   * Conditions only accumulate and are polled every frame while the matching layer renders.
   */
  private static final List<BooleanSupplier> HEALTH = new ArrayList<>();
  private static final List<BooleanSupplier> ARMOR = new ArrayList<>();
  /**
   * Keeps the render listener from being added more than once.
   */
  private static boolean registered;

  /** Hides the health row and the armour row whenever {@code condition} reads true. */
  public static synchronized void hideHealthAndArmor(BooleanSupplier condition) {
    // The same condition goes in both lists, so the two rows hide together.
    HEALTH.add(condition);
    ARMOR.add(condition);
    install();
  }

  /** Whether vanilla HUD elements can be hidden. */
  public static boolean supported() {
    return true;
  }

  /** True when the health row should be hidden this frame. */
  public static boolean hideHealth() {
    // Any one true condition hides the row; with none registered the row shows.
    for (var hides : HEALTH) {
      if (hides.getAsBoolean()) return true;
    }
    return false;
  }

  public static boolean hideArmor() {
    for (var hides : ARMOR) {
      if (hides.getAsBoolean()) return true;
    }
    return false;
  }

  private static void install() {
    if (registered) return;
    registered = true;
    NeoForge.EVENT_BUS.addListener(
        RenderGuiLayerEvent.Pre.class, event -> {
          // Cancelling the Pre event skips drawing only this layer; the other layers still draw.
          if (event.getName().equals(VanillaGuiLayers.PLAYER_HEALTH) && hideHealth()) {
            event.setCanceled(true);
          }
          if (event.getName().equals(VanillaGuiLayers.ARMOR_LEVEL) && hideArmor()) {
            event.setCanceled(true);
          }
        });
  }

  /** Draws one breath bubble with vanilla's own air sprites. */
  public static void airBubble(GuiGraphicsExtractor graphics, int x, int y, boolean bursting) {
    var sprite = Identifier.withDefaultNamespace(bursting ? "hud/air_bursting" : "hud/air");
    // Drawn at a fixed 9 by 9 size with its top-left corner at (x, y).
    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, 9, 9);
  }
}
