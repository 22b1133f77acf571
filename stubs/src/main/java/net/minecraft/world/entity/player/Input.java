// Stand-in for Minecraft 26.1: net.minecraft.world.entity.player.Input, only what Golem Core uses.
package net.minecraft.world.entity.player;

/** The movement keys a client last sent. */
public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean shift, boolean sprint) {
    public static final Input EMPTY = new Input(false, false, false, false, false, false, false);
}
