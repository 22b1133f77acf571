package dev.golem.core.world;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * Item remainders declared at runtime: what is left behind when an item is consumed.
 */
public final class Remainders {
    /**
     * A copy-on-write list lets of() iterate while add() runs. The suppliers are resolved only at
     * lookup, so entries may be declared before their items exist.
     */
    private static final List<Map.Entry<Supplier<? extends ItemLike>, Supplier<? extends ItemLike>>> ADDED
            = new CopyOnWriteArrayList<>();

    private Remainders() {
    }

    /** Declares that consuming one {@code item} returns one {@code remainder}. */
    public static void add(Supplier<? extends ItemLike> item, Supplier<? extends ItemLike> remainder) {
        ADDED.add(Map.entry(item, remainder));
    }

    /** The declared remainder of {@code item}, null when none was added. */
    public static Item of(Item item) {
        for (Map.Entry<Supplier<? extends ItemLike>, Supplier<? extends ItemLike>> entry : ADDED) {
            // The items are compared by identity. When one item is declared twice, the earliest
            // declaration wins.
            if (entry.getKey().get().asItem() == item) {
                return entry.getValue().get().asItem();
            }
        }
        return null;
    }
}
