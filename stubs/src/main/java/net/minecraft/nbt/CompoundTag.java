// Stand-in for Minecraft 26.1: net.minecraft.nbt.CompoundTag, only what Golem Core uses.
package net.minecraft.nbt;

public class CompoundTag {
}
