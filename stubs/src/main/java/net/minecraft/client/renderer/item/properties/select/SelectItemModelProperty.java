// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.item.properties.select.SelectItemModelProperty, only what Golem Core uses.
package net.minecraft.client.renderer.item.properties.select;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public interface SelectItemModelProperty<T> {
    @Nullable T get(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner, int seed, ItemDisplayContext displayContext);

    Codec<T> valueCodec();

    Type<? extends SelectItemModelProperty<T>, T> type();

    record Type<P extends SelectItemModelProperty<T>, T>(MapCodec<P> switchCodec, Codec<T> valueCodec) {
        /**
         * Stores both codecs as given; Minecraft's create builds a switch codec pairing the
         * property with its cases.
         */
        public static <P extends SelectItemModelProperty<T>, T> Type<P, T> create(MapCodec<P> switchCodec, Codec<T> valueCodec) {
            return new Type<>(switchCodec, valueCodec);
        }
    }
}
