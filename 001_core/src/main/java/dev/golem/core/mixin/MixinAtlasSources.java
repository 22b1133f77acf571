package dev.golem.core.mixin;

import dev.golem.core.GolemCore;
import dev.golem.core.render.AtlasSources;
import dev.golem.core.render.Sprites;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.SpriteSourceList;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Puts the sprite sources declared for an atlas ahead of the sources loaded
 * for that atlas.
 */
@Mixin(SpriteSourceList.class)
public abstract class MixinAtlasSources implements AtlasSources {

	/** The atlas' sources; mutable so declared sources can be put ahead of the real ones. */
	@Mutable
	@Shadow
	@Final
	private List<SpriteSource> sources;

	/**
	 * Each call puts its sources ahead of whatever the list already holds, so calling it twice
	 * with the same sources adds them twice.
	 */
	@Override
	public void golem$prependSources(List<SpriteSource> declared) {
		// Declared sources go first so they run before the loaded ones. The list is replaced
		// rather than changed in place, which is why the field is @Mutable.
		List<SpriteSource> ordered = new ArrayList<>(declared);
		ordered.addAll(this.sources);
		this.sources = ordered;
	}

	/** When an atlas' sources are resolved, prepend the declared sources targeting that atlas. */
	@Inject(method = "load", at = @At("RETURN"))
	private static void golem$addDeclaredSources(ResourceManager manager, Identifier atlasLocation,
			CallbackInfoReturnable<SpriteSourceList> returnable) {
		// Declared sources are looked up by the string form of the atlas identifier.
		List<SpriteSource> declared = Sprites.declaredFor(atlasLocation.toString());
		// When nothing targets this atlas, both the list rebuild and the log line are skipped.
		if (declared.isEmpty()) {
			return;
		}
		((AtlasSources) returnable.getReturnValue()).golem$prependSources(declared);
		GolemCore.LOG.info("Added {} declared sprite source(s) to {}", declared.size(), atlasLocation);
	}
}
