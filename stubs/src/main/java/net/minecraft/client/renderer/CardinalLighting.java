// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.CardinalLighting, only what Golem Core uses.
package net.minecraft.client.renderer;

/** The shade of a block face by its direction; the stand-in level has one default setting. */
public final class CardinalLighting {
    public static final CardinalLighting DEFAULT = new CardinalLighting();

    private CardinalLighting() {
    }
}
