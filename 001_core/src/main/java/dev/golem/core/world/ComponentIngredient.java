/*
 * Describes a crafting input and what it leaves behind. It matches stacks by item id or tag
 * (entries prefixed with '#'), by required integer or string component values, by components that
 * must be absent, by potion, or by a filled container holding an amount of a fluid. Instances come
 * from the Codec, from loose JSON in fromJson, from the network reader or from the two factories,
 * and each path ends in the validating constructor, so the same rules hold for all of them. test
 * decides matching, remainderFor gives the leftover stack, and displayStacks and displayIngredient
 * decide what the recipe book shows.
 */
package dev.golem.core.world;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * An item-crafting ingredient: any of {@code items}, optionally constrained
 * by item components, optionally yielding an explicit {@code remainder}
 * stack when crafted.
 *
 * <p>For fluid ingredients, set {@code fluid} to the fluid's registry id and
 * {@code fluidAmount} to a positive amount; such ingredients display as filled containers.
 */
public final class ComponentIngredient {

    /**
     * Has neither items nor a fluid, so isEmpty is true, test rejects every stack and
     * displayIngredient shows a barrier.
     */
    public static final ComponentIngredient EMPTY = new ComponentIngredient(List.of(), Map.of(), List.of(),
            "", "", 0, "", false);

    // Required component values may be integers or strings.
    private static final Codec<Either<Integer, String>> VALUE = Codec.either(Codec.INT, Codec.STRING);

    /**
     * The serialized components map holds both kinds of value. On decode, ints and strings split
     * it by the side of each Either into the two maps; on encode, componentValues joins them
     * again.
     */
    public static final Codec<ComponentIngredient> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.listOf().optionalFieldOf("items", List.of()).forGetter(ingredient -> ingredient.items),
            Codec.unboundedMap(Codec.STRING, VALUE).optionalFieldOf("components", Map.of())
                    .forGetter(ComponentIngredient::componentValues),
            Codec.STRING.listOf().optionalFieldOf("absent_components", List.of())
                    .forGetter(ingredient -> ingredient.absentComponents),
            Codec.STRING.optionalFieldOf("remainder", "").forGetter(ingredient -> ingredient.remainder),
            Codec.STRING.optionalFieldOf("fluid", "").forGetter(ingredient -> ingredient.fluid),
            Codec.INT.optionalFieldOf("fluid_amount", 0).forGetter(ingredient -> ingredient.fluidAmount),
            Codec.STRING.optionalFieldOf("potion", "").forGetter(ingredient -> ingredient.potion),
            Codec.BOOL.optionalFieldOf("degrade", false).forGetter(ingredient -> ingredient.degrade)
    ).apply(instance, (items, stored, absent, remainder, fluid, amount, potion, degrade) -> new ComponentIngredient(
            items, ints(stored), absent, remainder, fluid, amount, potion, degrade, strings(stored))));

    /**
     * Delegates to toNetwork and fromNetwork, which must write and read the fields in the same
     * order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ComponentIngredient> STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> ingredient.toNetwork(buf),
            ComponentIngredient::fromNetwork);

    private final List<String> items;
    /**
     * Integer-valued and string-valued requirements are kept apart so that each kind is checked by
     * its own ItemStacks matcher.
     */
    private final Map<String, Integer> components;
    private final Map<String, String> stringComponents;
    private final List<String> absentComponents;
    private final String remainder;
    private final String fluid;
    private final int fluidAmount;
    private final String potion;
    private final boolean degrade;

    private ComponentIngredient(List<String> items, Map<String, Integer> components,
                                List<String> absentComponents, String remainder, String fluid,
                                int fluidAmount, String potion, boolean degrade) {
        this(items, components, absentComponents, remainder, fluid, fluidAmount, potion, degrade, Map.of());
    }

    private ComponentIngredient(List<String> items, Map<String, Integer> components,
                                List<String> absentComponents, String remainder, String fluid,
                                int fluidAmount, String potion, boolean degrade,
                                Map<String, String> stringComponents) {
        // The collections are copied into immutable ones and null strings become empty, so the
        // accessors and the checks below never see null text.
        this.items = List.copyOf(items);
        this.components = Map.copyOf(components);
        this.stringComponents = Map.copyOf(stringComponents);
        this.absentComponents = List.copyOf(absentComponents);
        this.remainder = remainder == null ? "" : remainder;
        this.fluid = fluid == null ? "" : fluid;
        this.fluidAmount = fluidAmount;
        this.potion = potion == null ? "" : potion;
        this.degrade = degrade;
        // A component, absent-component or potion constraint with neither items nor a fluid would
        // have nothing to constrain, so it is refused. A bare empty ingredient such as EMPTY is
        // still allowed.
        if (this.items.isEmpty() && this.fluid.isEmpty() && (!this.components.isEmpty()
                || !this.stringComponents.isEmpty() || !this.absentComponents.isEmpty()
                || !this.potion.isEmpty())) {
            throw new IllegalArgumentException("component ingredient constrains no item");
        }
        // A fluid needs an amount above zero: a fluid with fluid_amount 0 is refused, while 1 is
        // accepted.
        if (!this.fluid.isEmpty() && this.fluidAmount <= 0) {
            throw new IllegalArgumentException("fluid ingredient " + this.fluid + " needs a positive fluid_amount");
        }
    }

    /**
     * Keeps only the integer side of each value. Together with strings, every entry lands in
     * exactly one of the two maps.
     */
    private static Map<String, Integer> ints(Map<String, Either<Integer, String>> values) {
        Map<String, Integer> result = new HashMap<>();
        values.forEach((key, value) -> value.ifLeft(number -> result.put(key, number)));
        return result;
    }

    private static Map<String, String> strings(Map<String, Either<Integer, String>> values) {
        Map<String, String> result = new HashMap<>();
        values.forEach((key, value) -> value.ifRight(text -> result.put(key, text)));
        return result;
    }

    /**
     * Integers are added before strings, into a map that keeps insertion order.
     */
    private Map<String, Either<Integer, String>> componentValues() {
        Map<String, Either<Integer, String>> result = new LinkedHashMap<>();
        components.forEach((key, value) -> result.put(key, Either.left(value)));
        stringComponents.forEach((key, value) -> result.put(key, Either.right(value)));
        return result;
    }

    public static ComponentIngredient of(String itemId) {
        return new ComponentIngredient(List.of(itemId), Map.of(), List.of(), "", "", 0, "", false);
    }

    /** A fluid ingredient: matches any filled container holding {@code fluid}. */
    public static ComponentIngredient fluid(String fluid, int amount) {
        return new ComponentIngredient(List.of(), Map.of(), List.of(), "", fluid, amount, "", false);
    }

    /**
     * A bare JSON string is taken as a single item id. Otherwise an "items" array wins over a
     * single "item", which wins over "tag". A tag is stored with a '#' prefix so that matchesEntry
     * and the display code treat it as a tag.
     */
    public static ComponentIngredient fromJson(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return of(element.getAsString());
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement itemsElement = object.get("items");
        List<String> items = new ArrayList<>();
        if (itemsElement != null && itemsElement.isJsonArray()) {
            for (JsonElement entry : itemsElement.getAsJsonArray()) {
                items.add(entry.getAsString());
            }
        } else if (object.has("item")) {
            items.add(object.get("item").getAsString());
        } else if (object.has("tag")) {
            items.add("#" + object.get("tag").getAsString()); // "#namespace:tag"
        }
        Map<String, Integer> components = new HashMap<>();
        Map<String, String> stringComponents = new HashMap<>();
        JsonObject componentsElement = object.getAsJsonObject("components");
        if (componentsElement != null) {
            for (Map.Entry<String, JsonElement> entry : componentsElement.entrySet()) {
                JsonElement value = entry.getValue();
                // String primitives become string requirements; any other value is read as an
                // integer.
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    stringComponents.put(entry.getKey(), value.getAsString());
                } else {
                    components.put(entry.getKey(), value.getAsInt());
                }
            }
        }
        List<String> absent = new ArrayList<>();
        JsonArray absentElement = object.getAsJsonArray("absent_components");
        if (absentElement != null) {
            for (JsonElement entry : absentElement) {
                absent.add(entry.getAsString());
            }
        }
        // A missing remainder, fluid or potion reads as empty, a missing fluid_amount as 0 and a
        // missing degrade as false, so a fluid given without fluid_amount fails in the
        // constructor.
        return new ComponentIngredient(items, components, absent,
                string(object, "remainder"), string(object, "fluid"),
                object.has("fluid_amount") ? object.get("fluid_amount").getAsInt() : 0,
                string(object, "potion"),
                object.has("degrade") && object.get("degrade").getAsBoolean(),
                stringComponents);
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /**
     * Reads in the exact order that toNetwork writes: items, integer components, string components
     * and absent components, each preceded by its varint size, then remainder, fluid, amount,
     * potion and degrade.
     */
    public static ComponentIngredient fromNetwork(FriendlyByteBuf buf) {
        int count = buf.readVarInt();
        List<String> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            items.add(buf.readUtf());
        }
        int componentCount = buf.readVarInt();
        Map<String, Integer> components = new HashMap<>();
        for (int i = 0; i < componentCount; i++) {
            components.put(buf.readUtf(), buf.readVarInt());
        }
        int stringComponentCount = buf.readVarInt();
        Map<String, String> stringComponents = new HashMap<>();
        for (int i = 0; i < stringComponentCount; i++) {
            stringComponents.put(buf.readUtf(), buf.readUtf());
        }
        int absentCount = buf.readVarInt();
        List<String> absentComponents = new ArrayList<>(absentCount);
        for (int i = 0; i < absentCount; i++) {
            absentComponents.add(buf.readUtf());
        }
        String remainder = buf.readUtf();
        String fluid = buf.readUtf();
        int fluidAmount = buf.readVarInt();
        String potion = buf.readUtf();
        boolean degrade = buf.readBoolean();
        return new ComponentIngredient(items, components, absentComponents, remainder, fluid,
                fluidAmount, potion, degrade, stringComponents);
    }

    /**
     * The order in which the maps iterate does not matter, because the reader rebuilds them into
     * maps, but the order of the sections must stay in step with fromNetwork.
     */
    public void toNetwork(FriendlyByteBuf buf) {
        buf.writeVarInt(items.size());
        for (String item : items) {
            buf.writeUtf(item);
        }
        buf.writeVarInt(components.size());
        for (Map.Entry<String, Integer> entry : components.entrySet()) {
            buf.writeUtf(entry.getKey());
            buf.writeVarInt(entry.getValue());
        }
        buf.writeVarInt(stringComponents.size());
        for (Map.Entry<String, String> entry : stringComponents.entrySet()) {
            buf.writeUtf(entry.getKey());
            buf.writeUtf(entry.getValue());
        }
        buf.writeVarInt(absentComponents.size());
        for (String component : absentComponents) {
            buf.writeUtf(component);
        }
        buf.writeUtf(remainder);
        buf.writeUtf(fluid);
        buf.writeVarInt(fluidAmount);
        buf.writeUtf(potion);
        buf.writeBoolean(degrade);
    }

    public List<String> items() {
        return items;
    }

    public Map<String, Integer> components() {
        return components;
    }

    public Map<String, String> stringComponents() {
        return stringComponents;
    }

    public List<String> absentComponents() {
        return absentComponents;
    }

    public String remainder() {
        return remainder;
    }

    public String fluid() {
        return fluid;
    }

    public int fluidAmount() {
        return fluidAmount;
    }

    public String potion() {
        return potion;
    }

    public boolean degrade() {
        return degrade;
    }

    /**
     * Empty means neither items nor a fluid. The constructor refuses other constraints without one
     * of these, so an empty ingredient carries no constraints.
     */
    public boolean isEmpty() {
        return items.isEmpty() && fluid.isEmpty();
    }

    /**
     * Every constraint that is set must hold: one matching item entry, then the fluid, then the
     * potion, then each integer, string and absent component. An empty item list skips the item
     * check, so a fluid ingredient accepts any container that holds the fluid.
     */
    public boolean test(ItemStack stack) {
        if (stack == null || stack.isEmpty() || isEmpty()) {
            return false;
        }
        if (!items.isEmpty() && items.stream().noneMatch(entry -> matchesEntry(stack, entry))) {
            return false;
        }
        if (!fluid.isEmpty() && !FilledContainers.holds(stack, fluid, fluidAmount)) {
            return false;
        }
        if (!potion.isEmpty() && !potion.equals(Ingredients.potionId(stack))) {
            return false;
        }
        return components.entrySet().stream()
                .allMatch(entry -> ItemStacks.matchesIntComponent(stack, entry.getKey(), entry.getValue()))
                && stringComponents.entrySet().stream()
                .allMatch(entry -> ItemStacks.matchesStringComponent(stack, entry.getKey(), entry.getValue()))
                && absentComponents.stream().allMatch(key -> ItemStacks.matchesAbsentComponent(stack, key));
    }

    /**
     * Entries starting with '#' are checked as tags with the prefix removed; all others are
     * checked as item ids.
     */
    private static boolean matchesEntry(ItemStack stack, String entry) {
        return entry.startsWith("#")
                ? Ingredients.matchesTag(stack, entry.substring(1))
                : ItemStacks.matchesItemId(stack, entry);
    }

    /** What this ingredient leaves behind when {@code consumed} is crafted with it. */
    public ItemStack remainderFor(ItemStack consumed) {
        // The fluid rule comes first, then degrade, then an explicit remainder id, and only after
        // those the item's usual crafting remainder. A remainder id that resolves to air gives an
        // empty stack.
        if (!fluid.isEmpty()) {
            return FilledContainers.emptied(consumed); // a container used as fluid empties
        }
        if (degrade) {
            return Ingredients.degraded(consumed);
        }
        if (!remainder.isEmpty()) {
            Item remainderItem = BuiltInRegistries.ITEM.getValue(Ids.parse(remainder));
            return remainderItem == Items.AIR ? ItemStack.EMPTY : new ItemStack(remainderItem);
        }
        return Compat.craftingRemainder(consumed);
    }

    /**
     * Tags expand to all their items, and plain ids get the potion applied when one is set. Ids
     * that resolve to air are dropped. With no items, example containers for the fluid are listed
     * instead, or nothing at all.
     */
    public List<ItemStack> displayStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        if (items.isEmpty()) {
            if (!fluid.isEmpty()) {
                stacks.addAll(FilledContainers.examples(fluid, fluidAmount));
            }
            return stacks;
        }
        for (String entry : items) {
            if (entry.startsWith("#")) {
                for (Item item : Ingredients.tagItems(entry.substring(1))) {
                    stacks.add(new ItemStack(item));
                }
            } else if (!potion.isEmpty()) {
                stacks.add(Ingredients.potionStack(entry, potion));
            } else {
                Item item = BuiltInRegistries.ITEM.getValue(Ids.parse(entry));
                if (item != Items.AIR) {
                    stacks.add(new ItemStack(item));
                }
            }
        }
        return stacks;
    }

    /** A real ingredient for recipe-book display. */
    public Ingredient displayIngredient() {
        if (isEmpty()) {
            return Ingredient.of(Items.BARRIER);
        }
        // A single tag with no fluid is shown as the registry's named set when that tag exists, so
        // the display follows the tag. Otherwise it falls through to listing items.
        if (items.size() == 1 && items.get(0).startsWith("#") && fluid.isEmpty()) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, Ids.parse(items.get(0).substring(1)));
            Optional<HolderSet.Named<Item>> resolved = BuiltInRegistries.ITEM.get(tag);
            if (resolved.isPresent()) {
                return Ingredient.of(resolved.get());
            }
        }
        List<Item> displayItems = new ArrayList<>();
        // Fluid example containers are used only when there are no item entries.
        if (items.isEmpty()) {
            for (ItemStack example : FilledContainers.examples(fluid, fluidAmount)) {
                displayItems.add(example.getItem());
            }
        }
        for (String entry : items) {
            if (entry.startsWith("#")) {
                displayItems.addAll(Ingredients.tagItems(entry.substring(1)));
            } else {
                Item item = BuiltInRegistries.ITEM.getValue(Ids.parse(entry));
                if (item != Items.AIR) {
                    displayItems.add(item);
                }
            }
        }
        // When nothing resolved, a barrier is shown, so the ingredient is never built from an
        // empty list. distinct drops items listed twice, for example an id that also appears in a
        // listed tag.
        if (displayItems.isEmpty()) {
            displayItems.add(Items.BARRIER);
        }
        return Ingredient.of(displayItems.stream().distinct());
    }
}
