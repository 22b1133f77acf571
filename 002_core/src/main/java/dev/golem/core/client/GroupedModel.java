/*
 * Reads a grouped model from JSON and bakes it as a plain block model. The JSON minus its loader
 * keys is parsed as an ordinary BlockModel that supplies parents, textures, overrides and
 * particle, while the model id, skin-to-parts map and offsets describe the geometry. Vertices come
 * from UnbakedModels and quads from GroupedBaker. withBase keeps the geometry but swaps the owning
 * BlockModel.
 */
package dev.golem.core.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import dev.golem.core.Ids;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.ResourceLocation;

final class GroupedModel implements UnbakedModel {
    private final BlockModel base;
    private final ResourceLocation loaderId;
    private final ResourceLocation source;
    private final Map<String, List<String>> skins;
    private final float offsetX;
    private final float offsetY;
    private final float offsetZ;

    GroupedModel(ResourceLocation loaderId, JsonObject json, JsonDeserializationContext context) {
        // Keys needing group poses, visibility or a root transform are rejected rather than
        // silently skipped.
        if (json.has("groups") || json.has("hidden") || json.has("transform") || json.has("visibility")) {
            throw new IllegalArgumentException("Group poses, visibility and root transforms require an authored baking policy");
        }
        // Working on a copy leaves the passed JSON unchanged for the reads of model, skins and
        // offsets below; only the copy loses the loader keys before BlockModel parsing.
        JsonObject inherited = json.deepCopy();
        inherited.remove("fabric:type");
        inherited.remove("loader");
        inherited.remove("golem:loader");
        base = context.deserialize(inherited, BlockModel.class);
        this.loaderId = loaderId;
        source = Ids.parse(json.get("model").getAsString());
        // Insertion order keeps skins in JSON order, which is the order their quads are baked.
        skins = new LinkedHashMap<>();
        for (var entry : json.getAsJsonObject("skins").entrySet()) {
            skins.put(entry.getKey(), entry.getValue().getAsJsonArray().asList().stream()
                    .map(value -> value.getAsString()).toList());
        }
        // X and Z start at 0.5 and Y at 0, so with GroupedBaker's 0.5 centring a vertex (0,0,0)
        // with no offsets or rotation lands at the block's bottom centre (0.5, 0, 0.5).
        offsetX = 0.5F + number(json, "offset_x");
        offsetY = number(json, "offset_y");
        offsetZ = 0.5F + number(json, "offset_z");
    }

    private static float number(JsonObject json, String name) {
        // A missing offset counts as 0.
        return json.has(name) ? json.get(name).getAsFloat() : 0.0F;
    }

    private GroupedModel(GroupedModel model, BlockModel owner) {
        base = owner;
        loaderId = model.loaderId;
        source = model.source;
        // The skins map is shared with the source model, not copied.
        skins = model.skins;
        offsetX = model.offsetX;
        offsetY = model.offsetY;
        offsetZ = model.offsetZ;
    }

    GroupedModel withBase(BlockModel owner) {
        return new GroupedModel(this, owner);
    }

    ResourceLocation source() {
        return source;
    }

    Map<String, List<String>> skins() {
        return skins;
    }

    float offsetX() {
        return offsetX;
    }

    float offsetY() {
        return offsetY;
    }

    float offsetZ() {
        return offsetZ;
    }

    float[] vertices(List<String> parts) {
        return UnbakedModels.vertices(loaderId, source, parts);
    }

    BakedModel bakeWith(BlockModel owner, ModelBaker baker, java.util.function.Function<Material, TextureAtlasSprite> sprites, ModelState state) {
        // No overrides yields ItemOverrides.EMPTY; otherwise they are built against owner and
        // baker.
        ItemOverrides overrides = owner.getOverrides().isEmpty()
                ? ItemOverrides.EMPTY
                : new ItemOverrides(baker, owner, owner.getOverrides());
        SimpleBakedModel.Builder builder = new SimpleBakedModel.Builder(owner, overrides, true)
                .particle(sprites.apply(owner.getMaterial("particle")));
        // Each skin key is looked up as a texture slot on owner, so sprites follow that model's
        // texture map; quads are added unculled, never dropped against neighbouring blocks.
        for (BakedQuad quad : GroupedBaker.bake(this, state, slot -> sprites.apply(owner.getMaterial(slot)))) {
            builder.addUnculledFace(quad);
        }
        return builder.build();
    }

    @Override
    public Collection<ResourceLocation> getDependencies() {
        return base.getDependencies();
    }

    @Override
    public void resolveParents(java.util.function.Function<ResourceLocation, UnbakedModel> resolver) {
        base.resolveParents(resolver);
    }

    @Override
    public BakedModel bake(ModelBaker baker, java.util.function.Function<Material, TextureAtlasSprite> sprites, ModelState state) {
        // Bakes against the model's own parsed base; withBase or bakeWith let another BlockModel
        // supply textures and overrides.
        return bakeWith(base, baker, sprites, state);
    }
}
