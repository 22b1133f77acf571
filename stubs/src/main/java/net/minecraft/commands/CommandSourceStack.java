// Stand-in for Minecraft 26.1: net.minecraft.commands.CommandSourceStack, only what Golem Core uses.
package net.minecraft.commands;

public class CommandSourceStack {
}
