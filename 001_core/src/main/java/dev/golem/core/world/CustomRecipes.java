/*
 * Builds RecipeSerializer instances for custom recipe classes by pairing a JSON MapCodec with a
 * network StreamCodec that carry the same fields in the same order. Each public method takes a
 * factory, which the decoders call to rebuild a recipe. The encoders read fields back through the
 * recipe's getters, so those getters must return what the factory was given. The shaped, smelting
 * and copy-shapeless variants check the factory for null and delegate to private builders. Neither
 * codec carries the recipe id or group, and every decode passes empty strings for both.
 */
package dev.golem.core.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;

/** Serializers for extra item-crafting recipe types. */
public final class CustomRecipes {

	private CustomRecipes() {
	}

	/** A stateless crafting recipe serializer: each codec always yields the same instance. */
	public static <T extends CompatCustomRecipe> RecipeSerializer<T> serializer(Supplier<T> factory) {
		// factory.get() runs twice, so the map codec and the stream codec each hold their own
		// instance. Nothing is read or written for it, and decoding returns the held instance.
		return new RecipeSerializer<>(MapCodec.unit(factory.get()), StreamCodec.unit(factory.get()));
	}

	public static <T extends ComponentCopyShapelessRecipe> RecipeSerializer<T> componentCopyShapeless(ComponentCopyFactory<T> factory) {
		Objects.requireNonNull(factory);
		return componentCopyShapeless26(factory);
	}

	/** A shapeless recipe over component-guarded ingredients - see {@link ComponentIngredient}. */
	public static <T extends ComponentShapelessRecipe> RecipeSerializer<T> componentShapeless(ComponentShapelessFactory<T> factory) {
		Objects.requireNonNull(factory);
		// The JSON form is an "ingredients" list of ComponentIngredient plus a "result" item
		// template. The template becomes an ItemStackSpec before the factory sees it, and encoding
		// reads it back through resultTemplate.
		MapCodec<T> codec = RecordCodecBuilder.mapCodec(instance ->
				instance.group(
						ComponentIngredient.CODEC.listOf().fieldOf("ingredients").forGetter(ComponentShapelessRecipe::ingredients),
						ItemStackTemplate.CODEC.fieldOf("result").forGetter(ComponentShapelessRecipe::resultTemplate)
				).apply(instance, (ingredients, result) ->
						factory.create("", "", ingredients, ItemStackSpec.fromTemplate(result))));
		// The network form writes the ingredient list and then the result template, the same order
		// the combining function receives them in.
		StreamCodec<RegistryFriendlyByteBuf, T> stream = StreamCodec.composite(
				ComponentIngredient.STREAM_CODEC.apply(ByteBufCodecs.list()), ComponentShapelessRecipe::ingredients,
				ItemStackTemplate.STREAM_CODEC, ComponentShapelessRecipe::resultTemplate,
				(ingredients, result) -> factory.create("", "", ingredients, ItemStackSpec.fromTemplate(result)));
		return new RecipeSerializer<>(codec, stream);
	}

	/** Like {@link #componentShapeless} but with a crafting pattern (keys map to {@link ComponentIngredient}s). */
	public static <T extends ComponentShapedRecipe> RecipeSerializer<T> componentShaped(ComponentShapedFactory<T> factory) {
		Objects.requireNonNull(factory);
		return componentShaped26(factory);
	}

	/** A smelting recipe whose ingredient is component-guarded - see {@link ComponentIngredient}. */
	public static <T extends SmeltingRecipe> RecipeSerializer<T> componentSmelting(ComponentSmeltingFactory<T> factory) {
		Objects.requireNonNull(factory);
		return componentSmelting26(factory);
	}

	private static <T extends ComponentShapedRecipe> RecipeSerializer<T> componentShaped26(ComponentShapedFactory<T> factory) {
		// Keys are decoded as plain strings, so nothing here checks their length or that the
		// pattern actually uses them.
		Codec<Map<String, ComponentIngredient>> keyCodec = Codec.unboundedMap(Codec.STRING, ComponentIngredient.CODEC);
		// "copy_key" is optional and decodes to an empty string when absent. Pattern, key and
		// result are required, and a missing one fails the whole decode.
		MapCodec<T> codec = RecordCodecBuilder.mapCodec(instance ->
				instance.group(
						Codec.STRING.listOf().fieldOf("pattern").forGetter(ComponentShapedRecipe::pattern),
						keyCodec.fieldOf("key").forGetter(ComponentShapedRecipe::key),
						ItemStackTemplate.CODEC.fieldOf("result").forGetter(ComponentShapedRecipe::resultTemplate),
						Codec.STRING.optionalFieldOf("copy_key", "").forGetter(ComponentShapedRecipe::copyFrom)
				).apply(instance, (pattern, key, result, copyFrom) -> factory.create("", "", pattern, key, ItemStackSpec.fromTemplate(result), copyFrom)));
		// Unlike the JSON form, the stream always writes copyFrom. The key map decodes into a
		// HashMap, so the sender's entry order is not kept.
		StreamCodec<RegistryFriendlyByteBuf, T> stream = StreamCodec.composite(
				ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ComponentShapedRecipe::pattern,
				ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ComponentIngredient.STREAM_CODEC), ComponentShapedRecipe::key,
				ItemStackTemplate.STREAM_CODEC, ComponentShapedRecipe::resultTemplate,
				ByteBufCodecs.STRING_UTF8, ComponentShapedRecipe::copyFrom,
				(pattern, key, result, copyFrom) -> factory.create("", "", pattern, key, ItemStackSpec.fromTemplate(result), copyFrom));
		return new RecipeSerializer<>(codec, stream);
	}

	private static <T extends SmeltingRecipe> RecipeSerializer<T> componentSmelting26(ComponentSmeltingFactory<T> factory) {
		// The getters cast to ComponentSmeltingRecipe, so encoding requires every T to also be
		// one, even though the bound only says SmeltingRecipe. Experience and cookingtime are
		// required fields with no default.
		MapCodec<T> codec = RecordCodecBuilder.mapCodec(instance ->
				instance.group(
						ComponentIngredient.CODEC.fieldOf("ingredient").forGetter(r -> ((ComponentSmeltingRecipe) r).componentIngredient()),
						ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> ((ComponentSmeltingRecipe) r).resultTemplate()),
						Codec.FLOAT.fieldOf("experience").forGetter(SmeltingRecipe::experience),
						Codec.INT.fieldOf("cookingtime").forGetter(SmeltingRecipe::cookingTime)
				).apply(instance, (ingredient, result, experience, cookingTime) ->
						factory.create("", "", ingredient, ItemStackSpec.fromTemplate(result), experience, cookingTime)));
		// Wire order is ingredient, result, experience as a float, then cooking time as an int.
		StreamCodec<RegistryFriendlyByteBuf, T> stream = StreamCodec.composite(
				ComponentIngredient.STREAM_CODEC, r -> ((ComponentSmeltingRecipe) r).componentIngredient(),
				ItemStackTemplate.STREAM_CODEC, r -> ((ComponentSmeltingRecipe) r).resultTemplate(),
				ByteBufCodecs.FLOAT, SmeltingRecipe::experience,
				ByteBufCodecs.INT, SmeltingRecipe::cookingTime,
				(ingredient, result, experience, cookingTime) ->
						factory.create("", "", ingredient, ItemStackSpec.fromTemplate(result), experience, cookingTime));
		return new RecipeSerializer<>(codec, stream);
	}

	private static <T extends ComponentCopyShapelessRecipe> RecipeSerializer<T> componentCopyShapeless26(ComponentCopyFactory<T> factory) {
		// Uses vanilla Ingredient rather than ComponentIngredient, both for the ingredient list
		// and for the single required "copy_from" ingredient.
		MapCodec<T> codec = RecordCodecBuilder.mapCodec(instance ->
				instance.group(
						Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(ComponentCopyShapelessRecipe::ingredients),
						Ingredient.CODEC.fieldOf("copy_from").forGetter(ComponentCopyShapelessRecipe::copyFrom),
						ItemStackTemplate.CODEC.fieldOf("result").forGetter(ComponentCopyShapelessRecipe::resultTemplate)
				).apply(instance, (ingredients, copyFrom, result) ->
						factory.create("", "", ingredients, copyFrom, ItemStackSpec.fromTemplate(result))));
		// Ingredients travel through Ingredient.CONTENTS_STREAM_CODEC, both as a list and for the
		// lone copy_from entry.
		StreamCodec<RegistryFriendlyByteBuf, T> stream = StreamCodec.composite(
				Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), ComponentCopyShapelessRecipe::ingredients,
				Ingredient.CONTENTS_STREAM_CODEC, ComponentCopyShapelessRecipe::copyFrom,
				ItemStackTemplate.STREAM_CODEC, ComponentCopyShapelessRecipe::resultTemplate,
				(ingredients, copyFrom, result) -> factory.create("", "", ingredients, copyFrom, ItemStackSpec.fromTemplate(result)));
		return new RecipeSerializer<>(codec, stream);
	}

	/**
	 * Called by the shapeless codecs; id and group arrive as empty strings from every call in this
	 * class.
	 */
	@FunctionalInterface
	public interface ComponentShapelessFactory<T extends ComponentShapelessRecipe> {
		T create(String id, String group, List<ComponentIngredient> ingredients, ItemStackSpec result);
	}

	/**
	 * Experience and cookingTime arrive exactly as decoded, with no range check here.
	 */
	@FunctionalInterface
	public interface ComponentSmeltingFactory<T extends SmeltingRecipe> {
		T create(String id, String group, ComponentIngredient ingredient, ItemStackSpec result, float experience, int cookingTime);
	}

	/**
	 * copyFrom is the "copy_key" string, which is empty when the JSON omits it.
	 */
	@FunctionalInterface
	public interface ComponentShapedFactory<T extends ComponentShapedRecipe> {
		T create(String id, String group, List<String> pattern, Map<String, ComponentIngredient> key, ItemStackSpec result, String copyFrom);
	}

	/**
	 * copyFrom is the single ingredient decoded from "copy_from".
	 */
	@FunctionalInterface
	public interface ComponentCopyFactory<T extends ComponentCopyShapelessRecipe> {
		T create(String id, String group, List<Ingredient> ingredients, Ingredient copyFrom, ItemStackSpec result);
	}
}
