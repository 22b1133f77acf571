// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.sprite.TextureSlots, only what Golem Core uses.
package net.minecraft.client.resources.model.sprite;

/** A model's resolved texture slots. */
public class TextureSlots {
    /** The slots as read from one model's JSON. */
    public static final class Data {
        public static final Data EMPTY = new Data();
    }
}
