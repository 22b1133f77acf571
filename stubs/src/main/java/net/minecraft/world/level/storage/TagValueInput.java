// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.TagValueInput, only what Golem Core uses.
package net.minecraft.world.level.storage;

public class TagValueInput {
}
