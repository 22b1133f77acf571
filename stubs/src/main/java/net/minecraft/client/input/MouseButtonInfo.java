// Stand-in for Minecraft 26.1: net.minecraft.client.input.MouseButtonInfo, only what Golem Core uses.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
