package dev.golem.core.render;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

/**
 * Render-type factory: vanilla {@link RenderType}s plus the mod's own render types.
 */
public final class CompatRenderTypes {
	private CompatRenderTypes() {
	}

	public static RenderType entitySolid(Identifier texture) {
		return RenderTypes.entitySolid(texture);
	}

	public static RenderType entityCutout(Identifier texture) {
		// Maps to vanilla's Cull variant, the same as entityCutoutCull.
		return RenderTypes.entityCutoutCull(texture);
	}

	public static RenderType entityCutoutCull(Identifier texture) {
		return RenderTypes.entityCutoutCull(texture);
	}

	public static RenderType entityCutoutNoCull(Identifier texture) {
		// The NoCull name maps to vanilla's plain entityCutout.
		return RenderTypes.entityCutout(texture);
	}

	public static RenderType entityTranslucent(Identifier texture) {
		return RenderTypes.entityTranslucent(texture);
	}

	/**
	 * Translucent entity render type with back-face culling, lightmap and overlay, affected by crumbling,
	 * sorted on upload and drawn into the outline.
	 */
	public static RenderType entityTranslucentCull(Identifier texture) {
		return ENTITY_TRANSLUCENT_CULL.apply(texture);
	}

	/**
	 * Memoized so equal texture identifiers get the same RenderType instance. Entries are never
	 * evicted, so each distinct texture stays cached.
	 */
	private static final java.util.function.Function<Identifier, RenderType> ENTITY_TRANSLUCENT_CULL = Util.memoize((t) -> {
		// All textures share this one name. Only the Sampler0 texture differs between the cached
		// instances.
		return RenderType.create("golem_entity_translucent_cull", RenderSetup.builder(RenderPipelines.ENTITY_TRANSLUCENT_CULL)
					.withTexture("Sampler0", t)
					.useLightmap()
					.useOverlay()
					.affectsCrumbling()
					.sortOnUpload()
					.setOutline(RenderSetup.OutlineProperty.AFFECTS_OUTLINE)
					.createRenderSetup());
	});

	public static RenderType lines() {
		return RenderTypes.lines();
	}

	public static RenderType entityTranslucentEmissive(Identifier texture) {
		return RenderTypes.entityTranslucentEmissive(texture);
	}

	/**
	 * The plasma glow material (see {@link PlasmaGlowRenderType}).
	 */
	public static RenderType plasmaGlow(Identifier texture) {
		return PlasmaGlowRenderType.of(texture);
	}

	/**
	 * See-through variant of {@link #plasmaGlow}.
	 */
	public static RenderType plasmaGlowSeeThrough(Identifier texture) {
		return PlasmaGlowRenderType.ofSeeThrough(texture);
	}

	public static RenderType torexFlare(Identifier texture) {
		return TorexFlareRenderType.of(texture);
	}

	/**
	 * The fogless flare render type (see {@link TorexFlareRenderType#fogless}).
	 */
	public static RenderType flare(Identifier texture) {
		// This is the fogless variant, while torexFlare returns TorexFlareRenderType.of.
		return TorexFlareRenderType.fogless(texture);
	}

	/**
	 * Color, alpha and packed light of one flare vertex.
	 */
	public record FlareVertex(float red, float green, float blue, float alpha, int packedLight) {
	}

	/**
	 * Creates a {@link FlareVertex}.
	 */
	public static FlareVertex torexFlareVertex(float red, float green, float blue, float alpha, int packedLight) {
		// Components are stored exactly as given, with no clamping or validation.
		return new FlareVertex(red, green, blue, alpha, packedLight);
	}

	public static RenderType entityTranslucent(Identifier texture, boolean outline) {
		return RenderTypes.entityTranslucent(texture, outline);
	}

	public static RenderType energySwirl(Identifier texture, float offsetU, float offsetV) {
		return RenderTypes.energySwirl(texture, offsetU, offsetV);
	}

	public static RenderType dragonRays() {
		return RenderTypes.dragonRays();
	}

	// The mod's own render types for authored meshes and effects.
	public static RenderType additive() {
		return AdditiveRenderType.quads();
	}

	/**
	 * Additive render type drawing triangles.
	 */
	public static RenderType additiveTriangles() {
		return AdditiveRenderType.triangles();
	}

	/**
	 * Additive render type that writes depth.
	 */
	public static RenderType additiveDepthWrite() {
		return AdditiveRenderType.quadsDepth();
	}

	public static RenderType lightning() {
		return LightningRenderType.get();
	}

	public static RenderType weaponSmoke() {
		return WeaponSmokeRenderType.get();
	}

	public static RenderType flatCutout(Identifier texture) {
		return FlatCutoutRenderType.of(texture);
	}

	public static RenderType flatTranslucentCull(Identifier texture) {
		return FlatCutoutRenderType.translucentCull(texture);
	}

	public static RenderType flatTranslucent(Identifier texture) {
		return FlatCutoutRenderType.translucent(texture);
	}

	public static RenderType flatCutoutDecal(Identifier texture) {
		return FlatCutoutRenderType.decal(texture);
	}

	public static RenderType glint(Identifier texture, boolean additive) {
		return GlintRenderType.of(texture, additive);
	}
}
