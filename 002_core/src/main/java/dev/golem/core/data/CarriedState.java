/*
 * Sets and reads boolean flags in an item stack's block-state component; writes only add flags set
 * to true, and reads compare the text stored under a string key with "true".
 */
package dev.golem.core.data;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Boolean flags stored in an item's block-state data component.
 */
public final class CarriedState {
    private CarriedState() {
    }

    public static void writeItemFlag(ItemStack stack, BooleanProperty property,
                                     String key, boolean value) {
        // A false value returns early and leaves the stack unchanged, so a flag that is already
        // true stays true.
        if (!value) return;
        DataComponentMap.Builder overlay = DataComponentMap.builder();
        // The existing properties, or the empty set, are extended with this flag, so other stored
        // flags are kept.
        overlay.set(DataComponents.BLOCK_STATE,
                stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY)
                        .with(property, true));
        stack.applyComponents(overlay.build());
    }

    public static boolean readItemFlag(ItemStack stack, String key) {
        BlockItemStateProperties state = stack.get(DataComponents.BLOCK_STATE);
        return state != null && "true".equals(state.properties().get(key));
    }
}
