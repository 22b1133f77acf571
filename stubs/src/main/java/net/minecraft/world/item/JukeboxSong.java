// Stand-in for Minecraft 26.1: net.minecraft.world.item.JukeboxSong, only what Golem Core uses.
package net.minecraft.world.item;

/** A song a jukebox plays; only its registry key is used. */
public record JukeboxSong(String description) {
}
