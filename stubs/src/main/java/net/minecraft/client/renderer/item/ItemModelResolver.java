// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.item.ItemModelResolver, only what Golem Core uses.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Resolves item stacks into render states. */
public class ItemModelResolver {
    /** Resolves {@code stack} as the top item; an empty stack leaves the state empty. */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
            @Nullable Level level, @Nullable LivingEntity owner, int seed) {
        state.clear();
        if (!stack.isEmpty()) {
            state.set(stack, displayContext);
        }
    }
}
