// Stand-in for Sodium: net.caffeinemc.mods.sodium.api.texture.SpriteUtil, only what Golem Core uses.
package net.caffeinemc.mods.sodium.api.texture;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** Sodium animates only the sprites marked active this frame; keeps the marks. */
public class SpriteUtil {
    public static final SpriteUtil INSTANCE = new SpriteUtil();

    private final Set<TextureAtlasSprite> active = ConcurrentHashMap.newKeySet();

    public void markSpriteActive(TextureAtlasSprite sprite) {
        active.add(sprite);
    }

    /** Whether the sprite's image holds more than one frame. */
    public boolean hasAnimation(TextureAtlasSprite sprite) {
        return sprite.contents().originalImage().getWidth() > sprite.contents().width()
                || sprite.contents().originalImage().getHeight() > sprite.contents().height();
    }

    public Set<TextureAtlasSprite> active() {
        return active;
    }
}
