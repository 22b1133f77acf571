package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Where a player reappears, decided by registered rules.
 */
public final class Respawns {
    /** Where a player respawns. */
    public sealed interface Destination permits DefaultSpawn, WorldSpawn {
    }

    /** The game's own respawn handling. */
    public enum DefaultSpawn implements Destination {
        /**
         * The only value of its type.
         */
        INSTANCE
    }

    /** The world spawn of the given level. */
    public record WorldSpawn(ServerLevel level) implements Destination {
    }

    @FunctionalInterface
    public interface Rule {
        /** Where the player reappears, or null to let the next rule answer. */
        @Nullable Destination destination(ServerPlayer player);
    }

    /** The game's own respawn handling. */
    public static final Destination DEFAULT = DefaultSpawn.INSTANCE;

    public static final Hook<Rule> RULES = rules();

    /**
     * A separate chain with the same first-answer-wins rule.
     */
    public static final Hook<Rule> FALLBACKS = rules();

    /** The first rule to return a destination wins. */
    private static Hook<Rule> rules() {
        // The combined rule returns null when no rule answers, which leaves the decision to
        // whoever called it.
        return Hook.of(listeners -> player -> {
            for (Rule rule : listeners) {
                Destination destination = rule.destination(player);

                if (destination != null) {
                    return destination;
                }
            }
            return null;
        });
    }

    /** The player's stored respawn point, or null when none is set. */
    public static @Nullable Point stored(ServerPlayer player) {
        ServerPlayer.RespawnConfig config = player.getRespawnConfig();
        // A player with no respawn configuration has no stored point.
        return config == null
                ? null
                : new Point(config.respawnData().dimension(), config.respawnData().pos());
    }

    private Respawns() {
    }

    public record Point(ResourceKey<Level> dimension, BlockPos pos) {
    }
}
