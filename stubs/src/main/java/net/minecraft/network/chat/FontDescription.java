// Stand-in for Minecraft 26.1: net.minecraft.network.chat.FontDescription, only what Golem Core uses.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

public interface FontDescription {
    record Resource(Identifier id) implements FontDescription {
    }
}
