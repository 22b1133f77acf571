// Stand-in for REI: me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessorRegistry, only what Golem Core uses.
package me.shedaniel.rei.api.common.transfer.info.stack;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Keeps the slot accessor serializers, per id. */
public class SlotAccessorRegistry {
    public interface Serializer {
        SlotAccessor read(AbstractContainerMenu menu, Player player, CompoundTag tag);

        CompoundTag save(AbstractContainerMenu menu, Player player, SlotAccessor accessor);
    }

    public record Entry(Predicate<SlotAccessor> accessorPredicate, Serializer serializer) {
    }

    public final Map<Identifier, Entry> entries = new LinkedHashMap<>();

    public void register(Identifier id, Predicate<SlotAccessor> accessorPredicate, Serializer serializer) {
        entries.put(id, new Entry(accessorPredicate, serializer));
    }
}
