package dev.golem.core.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

/**
 * Item-model color palettes and a leading flag, stored as the item's
 * {@link DataComponents#CUSTOM_MODEL_DATA}.
 *
 * <p>Call {@link #setColor} / {@link #setColorAndFlag} / {@link #setColors} on the
 * stack to set the model data; read it back via {@link #color} and {@link #flag}.
 */
public final class ModelData {

    /** Legacy item-NBT model-color keys. */
    private static final String LEGACY_COLOR = "GolemCoreModelColor";
    private static final String LEGACY_COLORS = "GolemCoreModelColors";

    private ModelData() {
    }

    /** Sets a single palette color (replacing any prior {@link CustomModelData}). */
    public static void setColor(final ItemStack stack, final int color) {
        // Replaces the whole component, so floats, flags and strings set earlier are cleared.
        stack.set(DataComponents.CUSTOM_MODEL_DATA,
            new CustomModelData(List.of(), List.of(), List.of(), List.of(color)));
    }

    /** Sets the full multi-index palette. */
    public static void setColors(final ItemStack stack, final int... colors) {
        // With no colors the component is still set, with an empty palette, so color() returns the
        // fallback.
        List<Integer> list = new ArrayList<>(colors.length);
        for (int color : colors) {
            list.add(color);
        }

        stack.set(DataComponents.CUSTOM_MODEL_DATA,
            new CustomModelData(List.of(), List.of(), List.of(), list));
    }

    /** The palette color at {@code index}, or {@code fallback} when unset. */
    public static int color(final ItemStack stack, final int index, final int fallback) {
        CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        // An index past the palette returns the fallback; with two colors, index 2 gives the
        // fallback.
        return data != null && data.colors().size() > index
            ? data.colors().get(index)
            : fallback;
    }

    /** Strips the model data component. */
    public static void removeColor(final ItemStack stack) {
        stack.remove(DataComponents.CUSTOM_MODEL_DATA);
    }

    /**
     * Sets a single palette color AND a leading boolean flag together in one
     * component.
     */
    public static void setColorAndFlag(final ItemStack stack, final int color, final boolean flag) {
        // The flag goes in flags[0] and the color in colors[0], where flag() and color(stack,
        // fallback) read them.
        stack.set(DataComponents.CUSTOM_MODEL_DATA,
            new CustomModelData(List.of(), List.of(flag), List.of(), List.of(color)));
    }

    /** The leading boolean flag, or {@code false} when unset. */
    public static boolean flag(final ItemStack stack) {
        CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        // Boolean.TRUE.equals also treats a null element as false.
        return data != null && !data.flags().isEmpty() && Boolean.TRUE.equals(data.flags().get(0));
    }

    /** The first palette color, or {@code fallback} when unset. */
    public static int color(final ItemStack stack, final int fallback) {
        CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        return data != null && !data.colors().isEmpty() ? data.colors().get(0) : fallback;
    }
}
