// Stand-in for Minecraft 26.1: net.minecraft.commands.Commands, only what Golem Core uses.
package net.minecraft.commands;

public class Commands {
}
