// Stand-in for Minecraft 26.1: net.minecraft.client.input.CharacterEvent, only what Golem Core uses.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}
