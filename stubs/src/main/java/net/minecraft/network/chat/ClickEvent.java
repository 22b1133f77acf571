// Stand-in for Minecraft 26.1: net.minecraft.network.chat.ClickEvent, only what Golem Core uses.
package net.minecraft.network.chat;

import java.nio.file.Path;

/** What clicking a text does. */
public interface ClickEvent {
    record OpenFile(Path path) implements ClickEvent {
    }
}
