/*
 * Registers a "looting" int provider type under the golemcore namespace and rolls entity loot
 * tables for a death. Looting reads the attacking entity from the loot context and returns add +
 * factor * its Looting level; roll fills LootParams from the victim, the damage source and an
 * optional player, resolves the table through ChestLoot.table and returns the drops.
 */
package dev.golem.core.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.registry.DeferredRegister;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

import org.jspecify.annotations.Nullable;

/**
 * Entity loot support: a number provider that scales with the killer's Looting level, and rolling
 * an entity loot table for a death.
 */
public final class EntityLoot {
    private EntityLoot() {}

    /**
     * Guarded by the synchronized register, so repeated calls set up the deferred registration
     * once.
     */
    private static boolean registered;

    public static synchronized void register() {
        if (registered) return;
        registered = true;
        DeferredRegister.create(() -> Registries.CONTEXT_INT_PROVIDER_TYPE, "golemcore")
            .register("looting", () -> Looting.CODEC);
    }

    /** The Looting level of the thing that made the kill, times {@code factor}, plus {@code add}. */
    public record Looting(int factor, int add, boolean playerOnly) implements ContextIntProvider {
        /**
         * Every field is optional with defaults factor 1, add 0 and player_only false, the same
         * values EntityLootData.looting leaves out; {"factor":2,"add":1} with Looting 3 yields 1 +
         * 2*3 = 7.
         */
        public static final MapCodec<Looting> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.optionalFieldOf("factor", 1).forGetter(Looting::factor),
            Codec.INT.optionalFieldOf("add", 0).forGetter(Looting::add),
            Codec.BOOL.optionalFieldOf("player_only", false).forGetter(Looting::playerOnly)
        ).apply(i, Looting::new));

        private int value(LootContext context) {
            Entity killer = killer(context);
            // Only a living killer counts, and with playerOnly only a player; otherwise the level is 0.
            boolean counts = killer instanceof LivingEntity && (!playerOnly || killer instanceof Player);
            // For example, with factor 1 and add 4, a skeleton killer under playerOnly counts as
            // level 0 and yields 4, while a player with Looting 3 yields 7.
            return add + factor * (counts ? Compat.lootingLevel(context.getLevel(), (LivingEntity) killer) : 0);
        }

        /**
         * The value is not clamped, so a negative add or factor passes straight through.
         */
        @Override public int getIntUnsafe(LootContext context) { return value(context); }

        @Override public void validate(ValidationContext context) {}

        @Override public MapCodec<? extends ContextIntProvider> codec() { return CODEC; }
    }

    /** Roll {@code table} for an entity dying to {@code source}. */
    public static List<ItemStack> roll(ServerLevel level, String table, LivingEntity victim,
                                       DamageSource source, @Nullable Player player) {
        // The ENTITY parameter set is applied at create, so the entries it requires are filled
        // here.
        LootParams.Builder params = new LootParams.Builder(level)
            .withParameter(LootContextParams.THIS_ENTITY, victim)
            .withParameter(LootContextParams.ORIGIN, victim.position())
            .withParameter(LootContextParams.DAMAGE_SOURCE, source);
        // A missing attacker leaves ATTACKING_ENTITY unset, so killer returns null and Looting
        // counts level 0.
        params.withOptionalParameter(LootContextParams.ATTACKING_ENTITY, source.getEntity())
            .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, source.getDirectEntity());
        // Luck is only added when a player is given; otherwise it keeps the builder's default.
        if (player != null)
            params.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, player).withLuck(player.getLuck());
        // The drops are copied into an ArrayList so the caller gets its own list to change.
        return new ArrayList<>(ChestLoot.table(level, table)
            .getRandomItems(params.create(LootContextParamSets.ENTITY)));
    }

    /**
     * Uses the causing entity rather than the direct one, so an arrow's shooter is the killer.
     */
    private static @Nullable Entity killer(LootContext context) {
        return context.getOptional(LootContextParams.ATTACKING_ENTITY);
    }
}
