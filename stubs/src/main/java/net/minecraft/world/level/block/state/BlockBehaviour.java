// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.state.BlockBehaviour, only what Golem Core uses.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
    public static class Properties {
    }
}
