/*
 * Connects custom models to NeoForge's geometry loading. A single geometry loader,
 * golemcore:groups, reads the "golem:loader" field, looks up the matching factory in
 * UnbakedModels.loaders() and wraps the UnbakedModel it returns. At bake time a GroupedModel is
 * built through NeoForge's model builder, so the baking context's lighting, transforms, overrides
 * and render type apply; any other model bakes itself.
 */
package dev.golem.core.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.function.BiFunction;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.RenderTypeGroup;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.IModelBuilder;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;
import net.neoforged.neoforge.client.model.geometry.IUnbakedGeometry;

final class UnbakedModelBindings {
    private UnbakedModelBindings() {
    }

    static void initialize() {
        NeoForgeEntrypoint.modBus().addListener((ModelEvent.RegisterGeometryLoaders event) ->
                event.register(Ids.of("golemcore", "groups"), new Loader()));
        // UnbakedModels.beginReload is run from the RegisterAdditional listener rather than at
        // loader registration.
        NeoForgeEntrypoint.modBus().addListener((ModelEvent.RegisterAdditional event) -> UnbakedModels.beginReload());
    }

    private static final class Loader implements IGeometryLoader<GeometryModel> {
        @Override
        public GeometryModel read(JsonObject json, JsonDeserializationContext context) {
            ResourceLocation id = Ids.parse(json.get("golem:loader").getAsString());
            // Raw cast: factories stored in the map are taken to accept JSON and a context and to
            // return an UnbakedModel.
            BiFunction<JsonObject, JsonDeserializationContext, UnbakedModel> loader = (BiFunction) UnbakedModels.loaders()
                    .get(id);
            // An id with no registered factory fails that model's load with the id in the message.
            if (loader == null) {
                throw new IllegalArgumentException("Unregistered model loader: " + id);
            }
            return new GeometryModel(loader.apply(json, context));
        }
    }

    private record GeometryModel(UnbakedModel model) implements IUnbakedGeometry<GeometryModel> {
        @Override
        public void resolveParents(java.util.function.Function<ResourceLocation, UnbakedModel> resolver, net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext context) {
            model.resolveParents(resolver);
        }

        @Override
        public BakedModel bake(net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext context, ModelBaker baker, java.util.function.Function<Material, TextureAtlasSprite> sprites, ModelState state, ItemOverrides overrides) {
            // Only GroupedModel goes through IModelBuilder; its quads still come from
            // GroupedBaker, with slots resolved through the context's materials.
            if (model instanceof GroupedModel groups) {
                ResourceLocation hint = context.getRenderTypeHint();
                // Without a render type hint the model gets RenderTypeGroup.EMPTY.
                RenderTypeGroup renderTypes = hint == null ? RenderTypeGroup.EMPTY : context.getRenderType(hint);
                var builder = IModelBuilder.of(context.useAmbientOcclusion(), context.useBlockLight(), context.isGui3d(), context.getTransforms(), overrides, sprites.apply(context.getMaterial("particle")), renderTypes);
                for (BakedQuad quad : GroupedBaker.bake(groups, state, slot -> sprites.apply(context.getMaterial(slot)))) {
                    builder.addUnculledFace(quad);
                }
                return builder.build();
            }
            // Other models bake with their own settings; the context's transforms and the
            // overrides passed here are not applied.
            return model.bake(baker, sprites, state);
        }
    }
}
