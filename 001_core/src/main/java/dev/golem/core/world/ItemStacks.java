package dev.golem.core.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import dev.golem.core.Ids;
import dev.golem.core.data.GolemComponent;
import dev.golem.core.data.Tags;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Helpers over {@link ItemStack} and its data components. An "exact item" check compares full
 * component state, never item identity alone.
 */
public final class ItemStacks {

    /**
     * Nothing in this class reads this key.
     */
    public static final String LEGACY_MAX_STACK_SIZE = "golem:max_stack_size";

    private ItemStacks() {}

    /**
     * The optional-stack codec (empty for {@link ItemStack#EMPTY}).
     */
    public static Codec<ItemStack> optionalCodec() {
        return ItemStack.OPTIONAL_CODEC;
    }

    /**
     * {@code template} re-read with {@code components} applied: start from the item and count,
     * then let the component table rule.
     */
    public static Optional<ItemStack> withComponents(ItemStack template, JsonObject components, DynamicOps<JsonElement> ops) {
        // Builds the same {id, count, components} shape the stack codec reads, so a parse applies
        // the component table on top of the item's defaults. For example, a 16-count template
        // comes back at 16.
        JsonObject stack = new JsonObject();
        stack.addProperty("id", BuiltInRegistries.ITEM.getKey(template.getItem()).toString());
        stack.addProperty("count", template.getCount());
        // The caller's object is added as is, not copied, so it becomes part of the parse input.
        stack.add("components", components);
        // A parse failure, such as an unknown component or a bad value, gives an empty Optional
        // instead of an error.
        return ItemStack.OPTIONAL_CODEC.parse(ops, stack).result();
    }

    /**
     * An item field codec that also routes golem node ids to their vanilla items.
     */
    public static Codec<Item> itemCodec() {
        return Codec.STRING.comapFlatMap(
                id -> {
                    String node;
                    try {
                        // The parse runs first so that a malformed string becomes a DataResult
                        // error instead of an exception thrown out of the codec.
                        node = Ids.parse(id).toString();
                    } catch (RuntimeException e) {
                        return DataResult.error(() -> "Not a valid item id: " + id);
                    }
                    // A golem node id is mapped to its vanilla item id here, before the registry
                    // lookup.
                    node = Ids.nodeItemId(node);
                    // The key is checked first so that an unknown id fails with an error instead
                    // of resolving to whatever the registry returns for a missing key.
                    if (!BuiltInRegistries.ITEM.containsKey(Ids.parse(node))) {
                        return DataResult.error(() -> "Unknown item: " + id);
                    }
                    return DataResult.success(BuiltInRegistries.ITEM.getValue(Ids.parse(node)));
                },
                item -> Ids.canonicalItemId(BuiltInRegistries.ITEM.getKey(item).toString()));
    }

    /**
     * The modern JSON shape of {@code stack} — {@code {id, count, components}} with sorted keys
     * for a canonical diff — not the older component tag. An empty stack is an empty object.
     */
    public static JsonObject modernJson(ItemStack stack, DynamicOps<JsonElement> ops) {
        JsonObject out = new JsonObject();
        // An empty stack gets no id or count at all, not an air entry.
        if (stack.isEmpty()) {
            return out;
        }
        // A TreeMap keeps the component keys in lexical order, so the same component set always
        // serializes the same way whatever order the codec emits them in.
        TreeMap<String, JsonElement> components = new TreeMap<>();
        // If encoding fails, the component table stays empty but the id and count are still
        // written below.
        JsonElement encoded = ItemStack.OPTIONAL_CODEC.encodeStart(ops, stack).result().orElse(null);
        if (encoded != null && encoded.isJsonObject()
                && encoded.getAsJsonObject().get("components") instanceof JsonObject patch) {
            for (Map.Entry<String, JsonElement> entry : patch.entrySet()) {
                components.put(entry.getKey(), entry.getValue());
            }
        }
        out.addProperty("id", Ids.canonicalItemId(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
        out.addProperty("count", stack.getCount());
        // The key is left out when the patch is empty, so a plain stack is just {id, count}.
        if (!components.isEmpty()) {
            JsonObject sorted = new JsonObject();
            components.forEach(sorted::add);
            out.add("components", sorted);
        }
        return out;
    }

    /** Exact stack equality — same item and the same full component state. */
    public static boolean sameItemAndData(ItemStack first, ItemStack second) {
        return ItemStack.isSameItemSameComponents(first, second);
    }

    /** The hash of a stack's item and full component state; zero for an empty stack. */
    public static int hashItemAndData(ItemStack stack) {
        // Every empty stack hashes to zero, whatever item it still references.
        return stack.isEmpty() ? 0 : ItemStack.hashItemAndComponents(stack);
    }

    /**
     * Equality that ignores accumulated wear — exact except the damage component, so a
     * worn duplicate of the same item counts.
     */
    public static boolean sameItemAndDataIgnoringDamage(ItemStack first, ItemStack second) {
        // The edits go on copies, so neither caller stack loses its damage. Count is not compared.
        ItemStack firstCopy = first.copy();
        ItemStack secondCopy = second.copy();
        // Removing damage on both sides hides any wear difference. For example, a sword at damage
        // 0 and the same sword at damage 37 compare equal.
        firstCopy.remove(DataComponents.DAMAGE);
        secondCopy.remove(DataComponents.DAMAGE);
        return ItemStack.isSameItemSameComponents(firstCopy, secondCopy);
    }

    /**
     * True when {@code stack}'s component patch holds nothing but the listed variant components
     * and plain durability damage.
     */
    public static boolean hasOnlyVariantAndDamage(ItemStack stack, GolemComponent<?>... allowed) {
        // Only the patch is walked, so components the item has by default never fail the check.
        // Removal entries (an empty Optional) count like set ones.
        for (Map.Entry<DataComponentType<?>, Optional<?>> component : stack.getComponentsPatch().entrySet()) {
            // Damage passes whether it is set or removed by the patch.
            if (component.getKey() == DataComponents.DAMAGE) {
                continue;
            }
            boolean known = false;
            for (GolemComponent<?> variant : allowed) {
                // Types are compared by identity. With no allowed variants, only a patch that is
                // empty or holds only damage passes.
                if (component.getKey() == variant.type()) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                return false;
            }
        }
        return true;
    }

    /** True when the stack is the item named by the id. */
    public static boolean matchesItemId(ItemStack stack, String id) {
        // A null or empty stack never matches.
        return stack != null && !stack.isEmpty() && stack.is(BuiltInRegistries.ITEM.getValue(Ids.parse(id)));
    }

    /** True when the stack carries an int component by the given key with the given value. */
    public static boolean matchesIntComponent(ItemStack stack, String key, int value) {
        // An unregistered key gives null and so no match.
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Ids.parse(key));
        // Integer.equals matches only a boxed Integer value. A component of another numeric type
        // never matches, even when the numbers are equal.
        return type != null && stack.has(type) && Integer.valueOf(value).equals(stack.get(type));
    }

    /** True when the stack carries a string component by the given key with the given value. */
    public static boolean matchesStringComponent(ItemStack stack, String key, String value) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Ids.parse(key));
        // A component type with no codec cannot be encoded, so it never matches.
        if (type == null || !stack.has(type) || type.codec() == null) {
            return false;
        }
        // The raw cast lets the wildcard-typed component be read and then passed back to its own
        // codec.
        Object held = stack.get((DataComponentType) type);
        Optional<JsonElement> json = ((DataComponentType) type).codec().encodeStart(JsonOps.INSTANCE, held).result();
        // The value matches only when the component encodes to a bare JSON string. Records and
        // numbers never match.
        return json.isPresent() && json.get() instanceof JsonPrimitive primitive
                && primitive.isString() && value.equals(primitive.getAsString());
    }

    /** True when the named component is not set on the stack. */
    public static boolean matchesAbsentComponent(ItemStack stack, String key) {
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Ids.parse(key));
        // An unregistered key gives false, not true: an unknown type is not treated as an absent
        // component.
        return type != null && !stack.has(type);
    }

    /** A copy of {@code stack} at {@code count}. */
    public static ItemStack copyWithCount(ItemStack stack, int count) {
        return stack.copyWithCount(count);
    }

    /**
     * True when the stack's base attributes grant attack damage — i.e. it fights like a melee
     * weapon from the attributes alone, before enchantments or on-hit effects.
     */
    public static boolean hasAttackDamageModifier(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // The stack's merged component value is read, so the item's default modifiers count too. A
        // component removed by the patch reads as having no modifiers.
        return stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers().stream()
                .anyMatch(entry -> entry.attribute().value()
                        == net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE.value());
    }

    /**
     * Strips (or restores the default of) every attribute modifier on {@code stack}.
     * The default is read from the item's own component map, so items with no attribute
     * modifiers at all come back with none.
     */
    public static void suppressAttributeModifiers(ItemStack stack, boolean suppressed) {
        if (stack.isEmpty()) {
            return;
        }
        DataComponentType<ItemAttributeModifiers> type = DataComponents.ATTRIBUTE_MODIFIERS;
        if (suppressed) {
            // An explicit empty value is set instead of removing the component, so
            // attributeModifiersSuppressed can tell this state apart from the item's default.
            stack.set(type, ItemAttributeModifiers.EMPTY);
        } else {
            // The item's prototype value is read, not the stack's own, so earlier overrides are
            // discarded when restoring.
            ItemAttributeModifiers def = stack.getItem().components().get(type);
            if (def != null) {
                stack.set(type, def);
            } else {
                stack.remove(type);
            }
        }
    }

    /**
     * True when the stack's attribute modifiers are empty while the item's default ones are not,
     * as left by {@link #suppressAttributeModifiers(ItemStack, boolean)}.
     */
    public static boolean attributeModifiersSuppressed(ItemStack stack) {
        ItemAttributeModifiers value = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        // An item whose own default is already empty never reports suppressed, so suppressing such
        // an item leaves no trace.
        return value != null && value.modifiers().isEmpty()
                && !value.equals(stack.getItem().components().get(DataComponents.ATTRIBUTE_MODIFIERS));
    }

    /** Replaces a hand-held stack's base attributes with a tool profile — numbers, not behavior. */
    public static void overrideMainHandAttributes(ItemStack stack, float attackDamage, float attackSpeed, double movement) {
        if (stack.isEmpty()) {
            return;
        }
        // This replaces every modifier on the stack instead of merging.
        // suppressAttributeModifiers(stack, false) brings back the item's default.
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, Tools.attributes(attackDamage, attackSpeed, movement));
    }

    /**
     * Runs the vanilla durability damage for {@code amount} against the slot of {@code hand}.
     */
    public static void hurtAndBreak(ItemStack stack, int amount, Player player, InteractionHand hand) {
        // The slot tells vanilla which equipment slot to clear when the stack breaks. Any hand
        // other than the main hand maps to the off hand.
        stack.hurtAndBreak(amount, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /**
     * Copies the whole custom state from one stack to another by applying the source's
     * component patch.
     */
    public static void copyCustomState(ItemStack source, ItemStack output) {
        // Only the source's patch is applied, not its item defaults. Components the patch removes
        // are removed from the output too, and output components the patch does not mention are
        // kept. The count is untouched.
        output.applyComponents(source.getComponentsPatch());
    }

    /**
     * Copies only {@code minecraft:custom_name}, and only when the source has one.
     */
    public static void copyCustomName(ItemStack source, ItemStack output) {
        Component name = source.get(DataComponents.CUSTOM_NAME);
        // When the source has no name, any name already on the output stays.
        if (name != null) {
            output.set(DataComponents.CUSTOM_NAME, name);
        }
    }

    /**
     * Sets the name and lore of a stack: the name as a literal, then each lore line plain gray.
     */
    public static void setNameAndLore(ItemStack stack, String name, List<String> lines) {
        // This replaces any existing name and lore. An empty list still sets an empty lore
        // component.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        stack.set(DataComponents.LORE, new ItemLore(lines.stream()
                .<Component>map(line -> Component.literal(line).withStyle(ChatFormatting.GRAY))
                .toList()));
    }

    /** A stack's lore lines — plain strings, empty when the stack has no lore. */
    public static List<String> loreLines(ItemStack stack) {
        ItemLore lore = stack.get(DataComponents.LORE);
        // getString drops styling, so lines written by setNameAndLore read back as the same plain
        // strings.
        return lore == null ? List.of() : lore.lines().stream().map(Component::getString).toList();
    }

    /**
     * A copy of the stack at {@code slot} in {@code carrier}'s container component; empty when
     * the slot is out of range or there is no container. {@code legacyInventoryKey} is unused.
     */
    public static ItemStack carriedItem(ItemStack carrier, String legacyInventoryKey, int slotCount, int slot) {
        // The slot is checked before anything is read, so a negative slot or one past slotCount
        // returns empty.
        if (slot < 0 || slot >= slotCount) {
            return ItemStack.EMPTY;
        }
        ItemContainerContents contents = carrier.get(DataComponents.CONTAINER);
        if (contents == null) {
            return ItemStack.EMPTY;
        }
        // The list is sized to slotCount, so container entries past that count are not read.
        NonNullList<ItemStack> items = NonNullList.withSize(slotCount, ItemStack.EMPTY);
        contents.copyInto(items);
        // A copy is returned so that callers cannot change the stack held inside the component.
        return items.get(slot).copy();
    }

    /** The int a stack's custom-data tag holds at {@code key}, zero when absent. */
    public static int carriedInt(ItemStack carrier, String key) {
        CustomData data = carrier.get(DataComponents.CUSTOM_DATA);
        // A stored zero and an absent key read the same.
        return data == null ? 0 : Tags.getIntOr(data.copyTag(), key, 0);
    }

    /** The string a stack's custom-data tag holds at {@code key}, empty when absent. */
    public static String carriedString(ItemStack carrier, String key) {
        CustomData data = carrier.get(DataComponents.CUSTOM_DATA);
        return data == null ? "" : Tags.getStringOr(data.copyTag(), key, "");
    }

    /**
     * Sets a boolean flag on a stack's custom-data tag; {@code false} removes the key, and a
     * tag left empty clears the whole component.
     */
    public static void setCarriedBoolean(ItemStack carrier, String key, boolean value) {
        CustomData data = carrier.get(DataComponents.CUSTOM_DATA);
        // The tag is edited as a copy and set back as a new component instead of being changed in
        // place.
        CompoundTag tag = data == null ? new CompoundTag() : data.copyTag();
        if (value) {
            tag.putBoolean(key, true);
        } else {
            tag.remove(key);
        }
        // When no keys are left, the component is removed, so a stack whose only flag was cleared
        // compares equal to a fresh one under sameItemAndData.
        if (tag.isEmpty()) {
            carrier.remove(DataComponents.CUSTOM_DATA);
        } else {
            carrier.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    /** The boolean flag a stack's custom-data tag holds at {@code key}. */
    public static boolean carriedBoolean(ItemStack carrier, String key) {
        CustomData data = carrier.get(DataComponents.CUSTOM_DATA);
        return data != null && Tags.getBooleanOr(data.copyTag(), key, false);
    }

    /** Fires the vanilla onCraftedBy hook for the player and stack. */
    public static void onCraftedBy(ItemStack stack, Player player, int count) {
        stack.onCraftedBy(player, count);
    }

    /** Encodes {@code stack} to the stream with the optional-stack stream codec. */
    public static void writeOptional(RegistryFriendlyByteBuf buffer, ItemStack stack) {
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
    }

    /** Decodes an optional stack from the stream — empty when the sent stack was empty. */
    public static ItemStack readOptional(RegistryFriendlyByteBuf buffer) {
        return ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
    }

    /** The food record on {@code stack}, null when the item is not edible. */
    public static FoodProperties foodProperties(ItemStack stack) {
        return stack.get(DataComponents.FOOD);
    }

    /**
     * Builds a food record for {@code nutrition} with a {@code saturationModifier} — the modern
     * saturation-modifier convention, not raw saturation points.
     */
    public static FoodProperties food(int nutrition, float saturationModifier) {
        return food(nutrition, saturationModifier, false);
    }

    /**
     * The composed food record — {@code nutrition} plus a {@code saturationModifier}, optionally
     * always-edible.
     */
    public static FoodProperties food(int nutrition, float saturationModifier, boolean alwaysEdible) {
        FoodProperties.Builder builder = new FoodProperties.Builder()
                .nutrition(nutrition)
                .saturationModifier(saturationModifier);
        if (alwaysEdible) {
            builder.alwaysEdible();
        }
        return builder.build();
    }

    /**
     * Nutrition (hunger points) of {@code food}.
     */
    public static int foodNutrition(FoodProperties food) {
        return food.nutrition();
    }

    /**
     * The saturation modifier of {@code food}, derived back from its saturation and nutrition;
     * zero when nutrition is zero.
     */
    public static float foodSaturationModifier(FoodProperties food) {
        // This inverts the builder's saturation = nutrition × modifier × 2. For example, nutrition
        // 6 with modifier 0.6 stores 7.2, and 7.2 / 12 = 0.6, subject to float rounding. The zero
        // guard avoids 0/0 giving NaN.
        return food.nutrition() == 0 ? 0f : food.saturation() / (food.nutrition() * 2.0f);
    }

    /** Applies an item's whole component payload onto a block entity being placed. */
    public static void applyComponents(BlockEntity blockEntity, ItemStack stack) {
        blockEntity.applyComponentsFromItemStack(stack);
    }

    /** Vanilla's consume hook for the stack. */
    public static void consume(ItemStack stack, int count, @Nullable LivingEntity player) {
        stack.consume(count, player);
    }

    /**
     * The stacks of {@code carrier}'s container component, sized to {@code slotCount}; all empty
     * when there is no container.
     */
    public static NonNullList<ItemStack> carriedItems(ItemStack carrier, int slotCount) {
        // This is a fresh fixed-size list. Entries can be set but not added, and container entries
        // past slotCount are dropped.
        NonNullList<ItemStack> items = NonNullList.withSize(slotCount, ItemStack.EMPTY);
        ItemContainerContents contents = carrier.get(DataComponents.CONTAINER);
        if (contents != null) {
            contents.copyInto(items);
        }
        return items;
    }

    /** Replaces the container component wholesale with {@code items}. */
    public static void setCarriedItems(ItemStack carrier, List<ItemStack> items) {
        // Earlier contents are replaced, not merged.
        carrier.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
    }

    /** Shim for {@link #carriedItems(ItemStack, int)}: {@code legacyInventoryKey} ignored. */
    public static NonNullList<ItemStack> carriedItems(ItemStack carrier, String legacyInventoryKey, int slotCount) {
        return carriedItems(carrier, slotCount);
    }

    /** Shim for {@link #setCarriedItems(ItemStack, List)}: {@code legacyInventoryKey} ignored. */
    public static void setCarriedItems(ItemStack carrier, String legacyInventoryKey, List<ItemStack> items) {
        setCarriedItems(carrier, items);
    }

    /** A writable book holding the {@code pages}. */
    public static ItemStack writableBook(List<String> pages) {
        ItemStack book = new ItemStack(Items.WRITABLE_BOOK);
        List<Filterable<String>> list = new ArrayList<>();
        for (String page : pages) {
            // Each page is stored with no filtered variant, so raw() gives back exactly the text
            // passed in.
            list.add(Filterable.passThrough(page));
        }
        book.set(DataComponents.WRITABLE_BOOK_CONTENT, new WritableBookContent(list));
        return book;
    }

    /** The raw page texts of a writable book's content, empty when the stack has none. */
    public static List<String> writableBookPages(ItemStack book) {
        List<String> out = new ArrayList<>();
        WritableBookContent content = book.get(DataComponents.WRITABLE_BOOK_CONTENT);
        if (content != null) {
            content.pages().forEach(page -> out.add(page.raw()));
        }
        return out;
    }

    /** Sets a stack's user-facing name component. */
    public static void setCustomName(ItemStack stack, Component name) {
        stack.set(DataComponents.CUSTOM_NAME, name);
    }

    /**
     * The GZIP-compressed byte size of {@code stack}'s full tag encoding. Zero when the stack
     * does not encode to a compound tag, such as an empty stack.
     */
    public static int compressedSize(ItemStack stack, HolderLookup.Provider registries) {
        try {
            // The non-optional codec fails on an empty stack, and that failure ends up as zero.
            // RegistryOps are needed because components can reference registry entries.
            Tag encoded = ItemStack.CODEC
                    .encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), stack)
                    .result()
                    .orElse(null);
            if (!(encoded instanceof CompoundTag tag)) {
                return 0;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            NbtIo.writeCompressed(tag, out);
            // The count is of compressed bytes, including the GZIP header.
            return out.size();
        } catch (IOException ignored) {
            // An IOException from the compressed writer also reports zero.
            return 0;
        }
    }

    /** The user-facing name component on a stack, null when it has none. */
    public static @Nullable Component customName(ItemStack stack) {
        return stack.get(DataComponents.CUSTOM_NAME);
    }

    /**
     * Sets a stack's max stack size component.
     */
    public static void setMaxStackSize(ItemStack stack, int size) {
        stack.set(DataComponents.MAX_STACK_SIZE, size);
    }

    /**
     * The stack's live max stack size; {@code fallback} is unused.
     */
    public static int legacyMaxStackSize(ItemStack stack, int fallback) {
        return stack.getMaxStackSize();
    }

    /**
     * Shrinks a live stack to {@code max} when it holds more.
     */
    public static void limitSize(ItemStack stack, int max) {
        // This never grows a stack. A count at or below max is left as is.
        if (stack.getCount() > max) {
            stack.setCount(max);
        }
    }

    /**
     * A player-head stack resolved to {@code player}'s game profile.
     */
    public static ItemStack playerHead(Player player) {
        ItemStack head = new ItemStack(Items.PLAYER_HEAD);
        // The profile is taken from the player as it is, with no lookup.
        head.set(DataComponents.PROFILE, ResolvableProfile.createResolved(player.getGameProfile()));
        return head;
    }
}
