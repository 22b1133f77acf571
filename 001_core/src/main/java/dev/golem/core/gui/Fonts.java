/*
 * Builds literal chat components styled with the font resource Ids.of("minecraft", "alt"), so a
 * font resource pack supplies the glyphs for the given text.
 */
package dev.golem.core.gui;

import dev.golem.core.Ids;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Component helpers for font resource packs.
 */
public final class Fonts {
  private Fonts() {
  }

  public static MutableComponent galactic(String text) {
    var style = Style.EMPTY.withFont(new FontDescription.Resource(Ids.of("minecraft", "alt")));
    return Component.literal(text).withStyle(style);
  }
}
