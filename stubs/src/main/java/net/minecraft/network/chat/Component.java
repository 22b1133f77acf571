// Stand-in for Minecraft 26.1: net.minecraft.network.chat.Component, only what Golem Core uses.
package net.minecraft.network.chat;

public class Component {
}
