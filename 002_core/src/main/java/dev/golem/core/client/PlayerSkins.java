package dev.golem.core.client;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Player skin and cape texture ids, for renderers that layer them onto their own model.
 *
 * <p>Both come from {@link AbstractClientPlayer#getSkin()}: the texture paths of its body and cape.
 */
public final class PlayerSkins {
	private PlayerSkins() {
	}

	/** The player's skin texture. */
	public static Identifier texture(AbstractClientPlayer player) {
		// The body texture is read without a null check, unlike the cape.
		return player.getSkin().body().texturePath();
	}

	/** The player's cape texture, or null if they wear none. */
	public static @Nullable Identifier cape(AbstractClientPlayer player) {
		ClientAsset.Texture cape = player.getSkin().cape();
		// A player without a cape gets null here rather than a dereference of a missing texture.
		return cape == null ? null : cape.texturePath();
	}
}
