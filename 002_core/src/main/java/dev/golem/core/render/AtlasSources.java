package dev.golem.core.render;

import java.util.List;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;

/**
 * Something that can put extra sprite sources in front of an atlas's own sources before it is stitched.
 */
public interface AtlasSources {
	/**
	 * Inserts additional sprite sources at the front of the list.
	 *
	 * @param sources the mutable list of sources being loaded
	 */
	void golem$prependSources(List<SpriteSource> sources);
}
