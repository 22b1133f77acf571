package dev.golem.core.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

/** Stamps colours and a flag into an item's custom model data for rendering. */
public final class ModelData {
    private static final String LEGACY_COLOR = "GolemCoreModelColor";
    private static final String LEGACY_COLORS = "GolemCoreModelColors";

    private ModelData() {}

    /** Stamps a single colour. */
    public static void setColor(ItemStack stack, int argb) {
        // Replaces the whole component, so any flags, floats or strings already on the stack are
        // dropped.
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(
                List.of(), List.of(), List.of(), List.of(argb)));
    }

    /** Stamps many colours at once, in the given order. */
    public static void setColors(ItemStack stack, int... argb) {
        List<Integer> colors = new ArrayList<>(argb.length);
        for (int colour : argb) colors.add(colour);
        // An empty argb still sets the component, with no colours, and color then returns its
        // fallback.
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(), List.of(), List.of(), colors));
    }

    /** The colour at {@code index}, or {@code fallback} when the stack has no colour there. */
    public static int color(ItemStack stack, int index, int fallback) {
        CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        // {@code index} must be non-negative. A negative index passes the size check, and get then
        // throws.
        return data != null && data.colors().size() > index ? data.colors().get(index) : fallback;
    }

    /** Clears any stamped colour, restoring whatever the model renders by default. */
    public static void removeColor(ItemStack stack) {
        stack.remove(DataComponents.CUSTOM_MODEL_DATA);
    }

    /** Stamps a single colour plus one flag. */
    public static void setColorAndFlag(ItemStack stack, int argb, boolean flag) {
        // The flag goes in flags slot 0, which is what flag() reads.
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(
                List.of(), List.of(flag), List.of(), List.of(argb)));
    }

    /** Whether the stack's first flag is set; false when it has none. */
    public static boolean flag(ItemStack stack) {
        CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        return data != null && !data.flags().isEmpty() && Boolean.TRUE.equals(data.flags().get(0));
    }

    /** The first stamped colour, or {@code fallback}. */
    public static int color(ItemStack stack, int fallback) {
        CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        return data != null && !data.colors().isEmpty() ? data.colors().get(0) : fallback;
    }
}
