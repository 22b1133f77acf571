package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jspecify.annotations.Nullable;

/**
 * Lets selectors replace a fishing catch. The first selector that answers decides the catch.
 */
public final class FishingLoot {
    private FishingLoot() {}

    /** Vanilla's three fishing tables. */
    public enum Category {
        FISH("minecraft:gameplay/fishing/fish"),
        JUNK("minecraft:gameplay/fishing/junk"),
        TREASURE("minecraft:gameplay/fishing/treasure");

        private final String table;

        Category(String table) { this.table = table; }

        private LootTable table(ServerLevel level) {
            return ChestLoot.table(level, table);
        }

        /**
         * Cached once because values() returns a new array on every call. The array order defines
         * the tags.
         */
        private static final Category[] ALL = values();
    }

    /**
     * Answer with the catch, or null to pass to the next selector.
     */
    @FunctionalInterface
    public interface Selector {
        @Nullable ItemStack select(ServerLevel level, @Nullable BlockPos origin, Category category, RandomSource random);
    }

    public static final Hook<Selector> SELECTORS = Hook.notifying();

    /**
     * The first non-null answer of the selectors, or null when none answers.
     *
     * @param origin may be null
     */
    public static @Nullable ItemStack select(ServerLevel level, @Nullable BlockPos origin,
                                             Category category, RandomSource random) {
        for (Selector selector : SELECTORS) {
            // A null answer passes to the next selector. Once one selector answers, later ones are
            // not asked.
            ItemStack caught = selector.select(level, origin, category, random);
            if (caught != null) return caught;
        }
        return null;
    }

    /** The category's byte tag (1-based), or -1 for a table that is not a fishing table. */
    public static byte categoryTag(LootTable table, ServerLevel level) {
        for (int i = 0; i < Category.ALL.length; i++)
            if (Category.ALL[i].table(level) == table) return (byte) (i + 1);
        return -1;
    }

    /** Selects for the category with the given tag from {@link #categoryTag}. */
    public static @Nullable ItemStack select(ServerLevel level, @Nullable BlockPos origin,
                                             byte tag, RandomSource random) {
        // The tag must be 1 to 3. Any other value, including -1, throws
        // ArrayIndexOutOfBoundsException.
        return select(level, origin, Category.ALL[tag - 1], random);
    }
}
