// Stand-in for Minecraft 26.1: net.minecraft.nbt.NbtAccounter, only what Golem Core uses.
package net.minecraft.nbt;

/** A read quota; the stand-in never limits. */
public final class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
