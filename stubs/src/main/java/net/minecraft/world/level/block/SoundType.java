// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.SoundType, only what Golem Core uses.
package net.minecraft.world.level.block;

/** The sounds a block makes, by name. */
public record SoundType(String name) {
    public static final SoundType EMPTY = new SoundType("empty");
    public static final SoundType STONE = new SoundType("stone");
}
