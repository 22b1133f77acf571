// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.TagValueOutput, only what Golem Core uses.
package net.minecraft.world.level.storage;

public class TagValueOutput {
}
