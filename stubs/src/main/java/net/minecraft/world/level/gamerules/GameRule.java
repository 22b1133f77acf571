// Stand-in for Minecraft 26.1: net.minecraft.world.level.gamerules.GameRule, only what Golem Core uses.
package net.minecraft.world.level.gamerules;

/** A game rule's id and default value. */
public record GameRule<T>(String id, T defaultValue) {
}
