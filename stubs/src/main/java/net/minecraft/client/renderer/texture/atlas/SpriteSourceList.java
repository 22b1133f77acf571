// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.atlas.SpriteSourceList, only what Golem Core uses.
package net.minecraft.client.renderer.texture.atlas;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/** The sprite sources of one atlas, in the order they run. */
public class SpriteSourceList {
    private final List<SpriteSource> sources;

    public SpriteSourceList(List<SpriteSource> sources) {
        this.sources = sources;
    }

    /** The sources loaded for an atlas; the stand-in has no resource packs, so none. */
    public static SpriteSourceList load(ResourceManager manager, Identifier atlasLocation) {
        return new SpriteSourceList(List.of());
    }

    public List<SpriteSource> list() {
        return sources;
    }
}
