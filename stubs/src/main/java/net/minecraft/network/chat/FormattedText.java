// Stand-in for Minecraft 26.1: net.minecraft.network.chat.FormattedText, only what Golem Core uses.
package net.minecraft.network.chat;

public interface FormattedText {
}
