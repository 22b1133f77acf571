/*
 * Wraps the game's DataComponentPatch so an item's components can be captured from a stack,
 * checked for emptiness, applied to another stack and encoded as JSON through CODEC. Equality and
 * hash come from the wrapped patch, so wrappers of equal patches match.
 */
package dev.golem.core.world;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.ItemStack;

/**
 * An item's component patch, built on the game's own {@code DataComponentPatch}.
 */
public final class ItemPatch {
    private ItemPatch(DataComponentPatch data) { this.data = data; }

    /** The key the component patch is stored under. */
    public static final String KEY = "components";

    /**
     * Wraps the empty patch, so isEmpty is true and apply changes nothing.
     */
    public static final ItemPatch NONE = new ItemPatch(DataComponentPatch.EMPTY);

    public static final Codec<ItemPatch> CODEC =
        DataComponentPatch.CODEC.xmap(ItemPatch::new, p -> p.data);

    public static ItemPatch of(ItemStack stack) {
        // Captures the stack's changes against its item's default components, not the full
        // component set.
        return new ItemPatch(stack.getComponentsPatch());
    }

    public boolean isEmpty() { return data.isEmpty(); }

    /** Applies this patch to {@code stack} and returns it. */
    public ItemStack apply(ItemStack stack) { stack.applyComponents(data); return stack; }

    public JsonElement json(DynamicOps<JsonElement> ops) {
        // Throws IllegalArgumentException, naming the patch, when encoding gives no result.
        return CODEC.encodeStart(ops, this).result()
            .orElseThrow(() -> new IllegalArgumentException("item data does not encode: " + this));
    }

    @Override public boolean equals(Object o) { return o instanceof ItemPatch p && data.equals(p.data); }

    @Override public int hashCode() { return Objects.hashCode(data); }

    @Override public String toString() { return String.valueOf(data); }

    private final DataComponentPatch data;
}
