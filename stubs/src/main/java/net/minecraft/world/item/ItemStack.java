// Stand-in for Minecraft 26.1: net.minecraft.world.item.ItemStack, only what Golem Core uses.
package net.minecraft.world.item;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/** An item, a count and the stack's own components over the item's defaults. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0, DataComponentPatch.EMPTY);

    /**
     * An item id, a count and the changed components whose type is registered with a codec ("!id" for a
     * removed one); an empty stack is an empty map.
     */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            Map<String, T> map = new LinkedHashMap<>();
            if (!stack.isEmpty()) {
                Identifier id = BuiltInRegistries.ITEM.getKey(stack.item);
                if (id == null) {
                    return DataResult.error(() -> "Unregistered item " + stack.item);
                }
                map.put("id", ops.createString(id.toString()));
                map.put("count", ops.createNumeric(stack.count));
                Map<String, T> components = new LinkedHashMap<>();
                for (Map.Entry<DataComponentType<?>, Optional<?>> change : stack.getComponentsPatch().entrySet()) {
                    Identifier type = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(change.getKey());
                    if (type != null && change.getValue().isEmpty()) {
                        components.put("!" + type, ops.createMap(Map.of()));
                    } else if (type != null && change.getKey().codec() != null) {
                        encode(change.getKey(), change.getValue().get(), ops).result()
                                .ifPresent(value -> components.put(type.toString(), value));
                    }
                }
                if (!components.isEmpty()) {
                    map.put("components", ops.createMap(components));
                }
            }
            return DataResult.success(ops.createMap(map));
        }

        @SuppressWarnings("unchecked")
        private <T, V> DataResult<T> encode(DataComponentType<V> type, Object value, DynamicOps<T> ops) {
            return type.codec().encodeStart(ops, (V) value);
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("id")) {
                    return DataResult.success(EMPTY);
                }
                Item item = ops.getStringValue(map.get("id")).result().map(Identifier::parse)
                        .map(BuiltInRegistries.ITEM::getValue).orElse(null);
                if (item == null) {
                    return DataResult.error(() -> "Unknown item " + map.get("id"));
                }
                int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).result().orElse(1).intValue() : 1;
                ItemStack stack = new ItemStack(item, count);
                T components = map.get("components");
                if (components != null) {
                    // Unknown component ids and values that fail to decode are skipped in this
                    // stub, unlike Minecraft, where a bad component makes the whole parse fail.
                    ops.getMap(components).result().ifPresent(entries -> entries.forEach((key, value) -> {
                        boolean removed = key.startsWith("!");
                        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(removed ? key.substring(1) : key));
                        if (type != null && removed) {
                            stack.remove(type);
                        } else if (type != null && type.codec() != null) {
                            decode(stack, type, ops, value);
                        }
                    }));
                }
                return DataResult.success(stack);
            });
        }

        private <T, V> void decode(ItemStack stack, DataComponentType<V> type, DynamicOps<T> ops, T value) {
            type.codec().parse(ops, value).result().ifPresent(decoded -> stack.set(type, decoded));
        }
    };

    private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value());
    }

    public ItemStack(Item item, int count) {
        this(item, count, DataComponentPatch.EMPTY);
    }

    private ItemStack(Item item, int count, DataComponentPatch patch) {
        this.item = item;
        this.count = count;
        this.components = new PatchedDataComponentMap(item.components());
        this.components.applyPatch(patch);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    /** The item, air for an empty stack. */
    public boolean is(Item item) {
        return getItem() == item;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxStackSize() {
        // This reads the item's default and ignores a max stack size component set on this stack,
        // unlike Minecraft, which reads that component.
        return isEmpty() ? 1 : item.getDefaultMaxStackSize();
    }

    public int getMaxDamage() {
        // This reads the item, so a max damage component set on this stack is ignored, unlike
        // Minecraft, which reads the stack's own component.
        return isEmpty() ? 0 : item.getMaxDamage();
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components.asPatch());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public DataComponentPatch getComponentsPatch() {
        return components.asPatch();
    }

    public void applyComponents(DataComponentPatch patch) {
        components.applyPatch(patch);
    }

    /** Sets every component the map holds. */
    @SuppressWarnings("unchecked")
    public void applyComponents(DataComponentMap map) {
        for (DataComponentType<?> type : map.keySet()) {
            set((DataComponentType<Object>) type, map.get(type));
        }
    }

    /** Same item, count and components. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public <T> T get(DataComponentType<? extends T> type) {
        return components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = components.get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return components.has(type);
    }

    /** Sets a component and returns the previous value. */
    public <T> T set(DataComponentType<T> type, T value) {
        return components.set(type, value);
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        return components.remove(type);
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    /** The item's name. */
    public Component getHoverName() {
        // A custom name or item name component is ignored in this stub, unlike Minecraft, which
        // shows those before the translated item name.
        return Component.translatable(getItem().getDescriptionId());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() || a.components.equals(b.components));
    }

    @Override
    public String toString() {
        return isEmpty() ? "0 air" : count + " " + item;
    }

    /** The capability the stack's item provides, for a capability without context; or null. */
    public <T> T getCapability(net.neoforged.neoforge.capabilities.ItemCapability<T, Void> capability) {
        return capability.getCapability(this, null);
    }

    /** The capability the stack's item provides, or null. */
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.ItemCapability<T, C> capability, C context) {
        return capability.getCapability(this, context);
    }

    public ItemStack(net.minecraft.world.level.ItemLike item) {
        this(item.asItem());
    }

    public int count() {
        return getCount();
    }

    public int getDamageValue() {
        return getOrDefault(net.minecraft.core.component.DataComponents.DAMAGE, 0);
    }

    /**
     * The damage is only clamped below at zero, unlike Minecraft, which also caps it at the
     * stack's max damage.
     */
    public void setDamageValue(int damage) {
        set(net.minecraft.core.component.DataComponents.DAMAGE, Math.max(0, damage));
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0 && !has(net.minecraft.core.component.DataComponents.UNBREAKABLE);
    }

    /** Adds wear; a stack worn past its durability breaks (shrinks by one and loses its wear). */
    public void hurtAndBreak(int amount, net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.entity.EquipmentSlot slot) {
        // The entity and slot are ignored in this stub, so creative mode and Unbreaking do not
        // spare wear and no break callback runs, unlike Minecraft. A broken stack also has its
        // damage reset to zero here.
        if (!isDamageableItem() || amount <= 0) {
            return;
        }
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            setCount(getCount() - 1);
            setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    /** Adds the enchantment, keeping a higher level already there. */
    public void enchant(net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment, int level) {
        update(net.minecraft.core.component.DataComponents.ENCHANTMENTS, net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY, current -> {
            var mutable = new net.minecraft.world.item.enchantment.ItemEnchantments.Mutable(current);
            mutable.upgrade(enchantment, level);
            return mutable.toImmutable();
        });
    }

    /** The optional-stack codec's JSON, as one string. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> buffer.writeUtf(OPTIONAL_CODEC.encodeStart(JsonOps.INSTANCE, stack).result().orElseThrow().toString()),
            buffer -> OPTIONAL_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(buffer.readUtf())).result().orElse(EMPTY));

    public static int hashItemAndComponents(ItemStack stack) {
        return stack.isEmpty() ? 0 : Objects.hash(stack.getItem(), stack.components);
    }

    public void shrink(int amount) {
        setCount(getCount() - amount);
    }

    /** A mined block wears a damageable tool by one. */
    public void mineBlock(ServerLevel level, BlockState state, BlockPos pos, Player player) {
        // Any damageable item wears here, unlike Minecraft, where only a tool that takes damage
        // per block wears, and only on a block with nonzero hardness.
        hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
    }

    /** The item's crafted hook: nothing here. */
    public void onCraftedBy(Player player, int amount) {
    }

    /** Uses up {@code amount}; a creative player keeps it, which the stand-in does not model. */
    public void consume(int amount, LivingEntity entity) {
        shrink(amount);
    }

    /** {@link #OPTIONAL_CODEC} refusing an empty stack. */
    public static final Codec<ItemStack> CODEC = OPTIONAL_CODEC.flatXmap(
            stack -> stack.isEmpty() ? DataResult.error(() -> "Empty stack") : DataResult.success(stack),
            stack -> stack.isEmpty() ? DataResult.error(() -> "Empty stack") : DataResult.success(stack));

    /** Whether the item is in the tag as bound in the item registry. */
    public boolean is(TagKey<Item> tag) {
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
            if (holder.value() == getItem()) return true;
        }
        return false;
    }
}
