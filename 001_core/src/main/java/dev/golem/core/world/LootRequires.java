/*
 * A loot condition that passes when RecipeTables.holds accepts its list of requirement strings.
 * The codec reads and writes that list, and register adds the condition type under golemcore only
 * once.
 */
package dev.golem.core.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import dev.golem.core.registry.DeferredRegister;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Gates a loot table's entry on every listed requirement holding.
 */
public final class LootRequires implements LootItemCondition {

    /**
     * Maps the "requires" field, a list of strings, to an instance and back.
     */
    public static final MapCodec<LootRequires> CODEC = Codec.STRING.listOf()
            .fieldOf("requires")
            .xmap(LootRequires::new, condition -> condition.requires);

    /**
     * Guards register so that a repeated call does not register the type again.
     */
    private static boolean registered;

    private final List<String> requires;

    private LootRequires(List<String> requires) {
        // List.copyOf makes an immutable copy, so the decoded list cannot change afterwards.
        this.requires = List.copyOf(requires);
    }

    /** Registers the "requires" loot condition type, once. */
    static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        DeferredRegister.create(() -> Registries.LOOT_CONDITION_TYPE,
                "golemcore").register("requires", () -> CODEC);
    }

    @Override
    public boolean test(LootContext context) {
        // The second argument only labels the check, with the list's text appended.
        return RecipeTables.holds(requires, "loot condition " + requires);
    }

    /**
     * Returning CODEC ties each instance to the type that register adds.
     */
    public MapCodec<? extends LootItemCondition> codec() {
        return CODEC;
    }
}
