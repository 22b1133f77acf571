package dev.golem.core.world;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.golem.core.hook.Hook;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

import org.jetbrains.annotations.Nullable;

/**
 * Custom levels of rain and thunder, supplied by registered providers instead of vanilla's weather.
 */
public final class Weathers {

    /** A rain level and a thunder level, each of which is clamped to 0.0-1.0. */
    public record State(float rain, float thunder) {}

    /** The three {@code /weather} subcommands. */
    public enum Mode { CLEAR, RAIN, THUNDER }

    /** Asks a module what the weather should be in this level. Return null to decline. */
    public interface Provider {
        @Nullable
        State weather(ServerLevel level);

        /**
         * Takes over a {@code /weather} command typed in this level: the command's result, or null to decline.
         */
        default @Nullable Integer command(ServerLevel level, Mode mode, int duration) throws CommandSyntaxException {
            return null;
        }
    }

    /** The providers, asked in order. The first one that has an answer wins. */
    public static final Hook<Provider> PROVIDERS = Hook.notifying();

    /** What was last broadcast, per level, so that an unchanged value is not broadcast again. */
    private static final Map<ServerLevel, float[]> SENT = new WeakHashMap<>();

    private Weathers() {}

    /** Registers a provider. */
    public static void register(Provider provider) {
        PROVIDERS.register(provider);
    }

    /** The weather as the providers see it, without touching anything. */
    @Nullable
    public static State weather(ServerLevel level) {
        // With no providers this returns null before iterating, so advance reports false and
        // leaves the level's own weather alone.
        if (PROVIDERS.isEmpty()) return null;
        for (Provider provider : PROVIDERS) {
            State state = provider.weather(level);
            if (state != null) return state;
        }
        return null;
    }

    /**
     * A {@code /weather} command as the providers take it: the first provider's result, or null to let vanilla run.
     */
    @Nullable
    public static Integer command(CommandSourceStack source, Mode mode, int duration) throws CommandSyntaxException {
        if (PROVIDERS.isEmpty()) return null;
        ServerLevel level = source.getLevel();
        for (Provider provider : PROVIDERS) {
            Integer result = provider.command(level, mode, duration);
            if (result != null) return result;
        }
        return null;
    }

    /**
     * Pushes the weather into the level and broadcasts whatever is new. Returns false when no provider had
     * anything to say.
     */
    public static boolean advance(ServerLevel level) {
        State state = weather(level);
        if (state == null) return false;

        // This is read before the levels are set, so the comparison further down sees whether this
        // call moved the level across the raining threshold.
        boolean wasRaining = level.isRaining();
        float rain = clamp(state.rain());
        float thunder = clamp(state.thunder());
        level.setRainLevel(rain);
        level.setThunderLevel(thunder);

        float[] sent;
        // WeakHashMap is not thread-safe, so lookups and inserts go through its lock. An entry
        // disappears once its level is no longer referenced.
        synchronized (SENT) {
            // NaN never equals any float, so the first call for a level always broadcasts both
            // levels.
            sent = SENT.computeIfAbsent(level, l -> new float[] { Float.NaN, Float.NaN });
        }
        PlayerList players = level.getServer().getPlayerList();
        if (sent[0] != rain) {
            players.broadcastAll(
                new ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, rain),
                level.dimension());
        }
        if (sent[1] != thunder) {
            players.broadcastAll(
                new ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, thunder),
                level.dimension());
        }
        // When the raining state flips, clients get a start or stop event, followed by both levels
        // again.
        if (wasRaining != level.isRaining()) {
            players.broadcastAll(
                new ClientboundGameEventPacket(wasRaining
                    ? ClientboundGameEventPacket.STOP_RAINING
                    : ClientboundGameEventPacket.START_RAINING, 0f),
                level.dimension());
            // The levels are sent again along with the weather change.
            players.broadcastAll(
                new ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, rain),
                level.dimension());
            players.broadcastAll(
                new ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, thunder),
                level.dimension());
        }
        // This is recorded only after broadcasting, so the next call compares against what clients
        // were actually sent.
        sent[0] = rain;
        sent[1] = thunder;
        return true;
    }

    private static float clamp(float value) {
        // For example, -0.5 becomes 0 and 1.7 becomes 1.
        return value < 0f ? 0f : Math.min(value, 1f);
    }
}
