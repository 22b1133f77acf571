package dev.golem.core.registry;

import dev.golem.core.dejson.Drops;

/**
 * A block's loot table, declared through {@link Drops}.
 */
@FunctionalInterface
public interface Loot {
    /** Drops the block itself; see {@link Drops#self}. */
    static Loot self() {
        return Drops::self;
    }

    /** See {@link Drops#selfAlways}. */
    static Loot selfAlways() {
        return Drops::selfAlways;
    }

    /** Drops nothing. */
    static Loot nothing() {
        return Drops::nothing;
    }

    /** Drops {@code drop}. */
    static Loot only(String drop) {
        // The drop is captured now; the table is declared only when declare is called.
        return (ns, block) -> Drops.only(ns, block, drop);
    }

    /** A slab's drops; see {@link Drops#slab}. */
    static Loot slab() {
        return Drops::slab;
    }

    /** A container's drops, keeping the given components. */
    static Loot container(String... components) {
        // The varargs array is captured by reference, so changing it later changes the declared
        // table.
        return (ns, block) -> Drops.container(ns, block, components);
    }

    /** Drops the block only when mined with silk touch. */
    static Loot silkTouchOnly() {
        return Drops::silkTouchOnly;
    }

    /** An ore dropping {@code min..max} of {@code drop}, without fortune. */
    static Loot oreNoFortune(String drop, int min, int max) {
        return (ns, block) -> Drops.oreNoFortune(ns, block, drop, min, max);
    }

    /** An ore dropping {@code min..max} of {@code drop}; see {@link Drops#oreMultiplied}. */
    static Loot oreMultiplied(String drop, int min, int max) {
        return (ns, block) -> Drops.oreMultiplied(ns, block, drop, min, max);
    }

    /** Drops {@code min..max} of {@code drop}; see {@link Drops#dropsMultiplied}. */
    static Loot dropsMultiplied(String drop, int min, int max) {
        return (ns, block) -> Drops.dropsMultiplied(ns, block, drop, min, max);
    }

    /** An ore dropping {@code min..max} of {@code drop}, or {@code rare} with the given chance. */
    static Loot oreOrRare(
            String drop, int min, int max, String rare, double chancePerRare) {
        return (ns, block) -> Drops.oreOrRare(ns, block, drop, min, max, rare, chancePerRare);
    }

    /** Drops the block only when {@code property} has {@code value}. */
    static Loot selfWhen(String property, String value) {
        return (ns, block) -> Drops.selfWhen(ns, block, property, value);
    }

    /** Drops {@code drop} with the given chance. */
    static Loot chance(String drop, double chance) {
        return (ns, block) -> Drops.chance(ns, block, drop, chance);
    }

    /** Uses {@code whenSet} when {@code requires} holds, otherwise {@code otherwise}. */
    static Loot either(String requires, Loot whenSet, Loot otherwise) {
        // Both branches are passed as callbacks, and the declaration is left to Drops.either.
        return (ns, block) ->
                Drops.either(ns, block, requires, whenSet::declare, otherwise::declare);
    }

    /** Drops stacks given as alternating drop ids and counts. */
    static Loot stacks(Object... dropThenCount) {
        // The array is passed through as given: it should alternate drop ids and counts, starting
        // with an id.
        return (ns, block) -> Drops.stacks(ns, block, dropThenCount);
    }

    /** Declares the table for {@code namespace:block}. */
    void declare(String namespace, String block);
}
