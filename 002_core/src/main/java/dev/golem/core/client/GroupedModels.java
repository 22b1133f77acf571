/*
 * Reads a model JSON into a cuboid model whose geometry is picked from named groups of a
 * separately loaded mesh, with one texture slot for each entry in "skins". read strips the loader
 * keys and lets the normal deserializer supply GUI light, ambient occlusion, transforms, texture
 * slots and parent. It then wraps a GroupsGeometry keyed by a MeshKey. At bake time the mesh is
 * fetched through the baker, and each skin's groups are flattened into triangles. Those triangles
 * are placed with the offset and the block-state rotation and emitted as unculled quads carrying
 * the slot's sprite UVs.
 */
package dev.golem.core.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Geometry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.cuboid.CuboidModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

/** Builds a group-filtered mesh through Minecraft's unbaked-model boundary. */
final class GroupedModels {
	private GroupedModels() {
	}

	static UnbakedModel read(Identifier registration, Function<Identifier, Geometry.Groups> loader,
			JsonObject json, JsonDeserializationContext context) {
		// Any of these keys fails the whole read instead of being ignored, because the bake below
		// has no step that would apply them.
		if (json.has("groups") || json.has("hidden") || json.has("transform") || json.has("visibility")) {
			throw new IllegalArgumentException("Group poses, visibility and root transforms require an explicit bake policy");
		}

		// The copy leaves the caller's json intact, and removing the loader discriminators lets
		// the context read it as an ordinary model rather than routing it to a custom loader
		// again.
		JsonObject inherited = json.deepCopy();
		inherited.remove("fabric:type");
		inherited.remove("loader");
		inherited.remove("golem:loader");
		UnbakedModel base = context.deserialize(inherited, UnbakedModel.class);

		LinkedHashMap<String, List<String>> skins = new LinkedHashMap<>();
		// "skins" is required, and so is "model" below. Each key names a texture slot and its
		// array lists group names. LinkedHashMap keeps JSON order, which is the order the quads
		// are added at bake.
		for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("skins").entrySet()) {
			skins.put(entry.getKey(), entry.getValue().getAsJsonArray().asList().stream()
					.map(JsonElement::getAsString).toList());
		}
		Identifier source = Ids.parse(json.get("model").getAsString());
		// Combined with the pivot in position, a mesh vertex at (0,0,0) with no offsets lands at
		// (0.5, 0, 0.5), the bottom centre of the block.
		Vector3f offset = new Vector3f(
				0.5F + number(json, "offset_x"),
				number(json, "offset_y"),
				0.5F + number(json, "offset_z"));
		// MeshKey is a record, so keys with equal registration, source and loader compare equal
		// for baker.compute.
		GroupsGeometry geometry = new GroupsGeometry(new MeshKey(registration, source, loader), skins, offset);
		return new CuboidModel(geometry, base.guiLight(), base.ambientOcclusion(),
				base.transforms(), base.textureSlots(), base.parent());
	}

	/**
	 * An absent field counts as 0.
	 */
	private static float number(JsonObject json, String field) {
		return json.has(field) ? json.get(field).getAsFloat() : 0.0F;
	}

	private record MeshKey(
			Identifier registration,
			Identifier source,
			Function<Identifier, Geometry.Groups> loader)
			implements ModelBaker.SharedOperationKey<Geometry.Groups> {
		/**
		 * The baker argument is ignored; the mesh comes only from the supplied function applied to
		 * source.
		 */
		@Override
		public Geometry.Groups compute(ModelBaker baker) {
			return loader.apply(source);
		}
	}

	private record GroupsGeometry(
			MeshKey meshKey,
			Map<String, List<String>> skins,
			Vector3f offset)
			implements UnbakedGeometry {
		@Override
		public QuadCollection bake(TextureSlots textures, ModelBaker baker, ModelState state, ModelDebugName name) {
			Geometry.Groups mesh = baker.compute(meshKey);
			QuadCollection.Builder output = new QuadCollection.Builder();
			Matrix4fc rotation = state.transformation().getMatrix();
			// Material info is interned once per skin and shared by every quad of that skin.
			ModelBaker.Interner interner = baker.interner();
			for (Map.Entry<String, List<String>> skin : skins.entrySet()) {
				Material.Baked material = baker.materials().resolveSlot(textures, skin.getKey(), name);
				TextureAtlasSprite sprite = material.sprite();
				BakedQuad.MaterialInfo info = interner.materialInfo(BakedQuad.MaterialInfo.of(
						material, sprite.transparency(), -1, null, 0));
				// Each vertex takes 8 floats, with the position at 0..2 and the UV at 3..4, and
				// three consecutive vertices form one triangle. For example, 48 floats give two
				// triangles, starting at 0 and at 24.
				float[] vertices = mesh.parts(skin.getValue().toArray(String[]::new)).vertices();
				final int stride = 8;
				for (int at = 0; at < vertices.length; at += 3 * stride) {
					Vector3f a = position(vertices, at, offset, rotation);
					Vector3f b = position(vertices, at + stride, offset, rotation);
					Vector3f c = position(vertices, at + 2 * stride, offset, rotation);
					// The normal (b−a)×(c−a) depends on winding: a=(0,0,0), b=(1,0,0), c=(0,0,1)
					// gives (0,−1,0), so the face is DOWN.
					Vector3f normal = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a));
					Direction face = Direction.getApproximateNearest(normal.x, normal.y, normal.z);
					// Any non-identity face transformation, as UV lock produces, aborts baking of
					// this model.
					if (!state.faceTransformation(face).equals(ModelState.NO_TRANSFORM)) {
						throw new IllegalArgumentException("Group UV locking requires an explicit authored UV policy: " + name.debugName());
					}
					long uv0 = uv(vertices, at, sprite);
					long uv1 = uv(vertices, at + stride, sprite);
					long uv2 = uv(vertices, at + 2 * stride, sprite);
					// A triangle is stored as a quad by repeating the third vertex and its UV as
					// the fourth corner.
					output.addUnculledFace(new BakedQuad(
							interner.vector(a), interner.vector(b), interner.vector(c), interner.vector(c),
							uv0, uv1, uv2, uv2, face, info));
				}
			}
			return output.build();
		}
	}

	/**
	 * The offset is applied first, then the rotation pivots about the block centre (0.5, 0.5,
	 * 0.5).
	 */
	private static Vector3f position(float[] vertices, int at, Vector3f offset, Matrix4fc rotation) {
		Vector3f result = new Vector3f(vertices[at], vertices[at + 1], vertices[at + 2])
				.add(offset)
				.sub(0.5F, 0.5F, 0.5F);
		rotation.transformPosition(result);
		return result.add(0.5F, 0.5F, 0.5F);
	}

	private static long uv(float[] vertices, int at, TextureAtlasSprite sprite) {
		// Mesh UVs are treated as fractions of the sprite: u = 0.5 maps to the midpoint between U0
		// and U1.
		float u = sprite.getU0() + (sprite.getU1() - sprite.getU0()) * vertices[at + 3];
		float v = sprite.getV0() + (sprite.getV1() - sprite.getV0()) * vertices[at + 4];
		return UVPair.pack(u, v);
	}
}
