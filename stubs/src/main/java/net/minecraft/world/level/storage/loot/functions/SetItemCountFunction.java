// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.functions.SetItemCountFunction, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Sets the dropped stack's count to a rolled number. */
public class SetItemCountFunction implements LootItemFunction {
    private final NumberProvider value;

    private SetItemCountFunction(NumberProvider value) {
        this.value = value;
    }

    public static LootItemFunction.Builder setCount(NumberProvider value) {
        return () -> new SetItemCountFunction(value);
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        // There is no add mode here, so the count is always replaced.
        stack.setCount(value.getInt(context));
        return stack;
    }

    @Override
    public MapCodec<? extends LootItemFunction> codec() {
        // Throws, whereas Minecraft's function returns its set_count codec.
        throw new UnsupportedOperationException("set_count is not serialized by the stand-in");
    }
}
