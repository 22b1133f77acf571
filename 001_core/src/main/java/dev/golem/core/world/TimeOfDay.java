package dev.golem.core.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.platform.Platform;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Per-dimension time, for a dimension that keeps its own clock.
 *
 * <p>An owned dimension stores its time in saved data, advances it each server tick
 * while the {@code ADVANCE_TIME} rule allows, and sends its state to players there;
 * clients extrapolate from the last state they received.
 *
 * <p>Every level without an own clock answers to vanilla.
 */
public final class TimeOfDay {

    private TimeOfDay() {}

    /** Saved-data id of an owned dimension's clock. */
    private static final String DATA_ID = "golemcore:time_of_day";

    /**
     * A saved clock with no "time" field loads as 0.
     */
    static final class Data extends CompatSavedData<Data> {
        static final Codec<Data> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.LONG.optionalFieldOf("time", 0L).forGetter(d -> d.time)
        ).apply(inst, Data::new));

        long time;

        Data() { this(0L); }
        Data(long time) { this.time = time; }

        @Override
        protected Codec<Data> codec() { return CODEC; }
    }

    /** Server to client: a dimension's time and whether it is advancing. */
    record SyncPayload(ResourceKey<Level> dimension,
                       long time,
                       boolean advancing) implements GolemPayload {
        static final GolemCodec<SyncPayload> CODEC = GolemCodec.of(
                SyncPayload.class, Ids.of("golemcore", "time_of_day"),
                (payload, buf) -> {
                    buf.writeUtf(Ids.keyId(payload.dimension()).toString());
                    buf.writeLong(payload.time());
                    buf.writeBoolean(payload.advancing());
                },
                buf -> new SyncPayload(
                        ResourceKey.create(Registries.DIMENSION, Ids.parse(buf.readUtf())),
                        buf.readLong(),
                        buf.readBoolean()));

        @Override public Identifier id() { return CODEC.id(); }
    }

    /** Dimensions that keep their own clock. */
    private static final Set<ResourceKey<Level>> OWN = ConcurrentHashMap.newKeySet();

    /**
     * The client's clock state per dimension:
     * {time reported, game time when received, 1 if advancing else 0}.
     */
    private static final Map<net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level>, long[]> CLIENT =
            new ConcurrentHashMap<>();

    /**
     * Written only inside the synchronized ownClock, so the hooks are registered once however many
     * dimensions are owned.
     */
    private static boolean hooked;
    private static boolean payloadDeclared;

    /**
     * Gives {@code dimension} its own clock. The first call also declares the sync
     * payload (if the start has not) and registers the server tick and entity load hooks.
     */
    public static synchronized void ownClock(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension) {
        OWN.add(dimension);
        if (hooked) return;
        hooked = true;

        declarePayload();

        Lifecycle.onServerTick(TimeOfDay::tick);
        // A player entering an owned dimension is sent its clock right away.
        Lifecycle.onEntityLoad((entity, level) -> {
            if (entity instanceof ServerPlayer player && OWN.contains(level.dimension())) {
                send(level, player);
            }
        });
    }

    /**
     * Declares the sync payload once. The start calls this before payloads are registered, so a
     * dimension owned later, at server start say, still syncs.
     */
    public static synchronized void declarePayload() {
        if (payloadDeclared) return;
        payloadDeclared = true;
        GolemNetwork.declarePlayToClient(SyncPayload.CODEC);
        // The payload is declared on both sides, but the handler is registered only on the client.
        if (Platform.isClient()) {
            GolemNetwork.registerPlayToClient(SyncPayload.CODEC, (payload, ctx) -> {
                // A payload that arrives before the client has a level is dropped.
                if (ctx == null || ctx.level() == null) return;
                Level level = ctx.level();
                // Stores the local game time at receipt so get() can extrapolate. This is keyed by
                // the payload's dimension, not by the level the player is in.
                CLIENT.put(payload.dimension(),
                        new long[] { payload.time(), level.getGameTime(), payload.advancing() ? 1 : 0 });
            });
        }
    }

    public static boolean hasOwnClock(Level level) {
        return OWN.contains(level.dimension());
    }

    public static boolean hasOwnClock(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension) {
        return OWN.contains(dimension);
    }

    /** Stops keeping {@code dimension}'s own clock. */
    public static void release(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension) {
        OWN.remove(dimension);
        // Only the client cache is cleared. The saved time stays on the server, so owning the
        // dimension again resumes from it. The hooks stay registered.
        CLIENT.remove(dimension);
    }

    /** The day time of {@code level}: its own clock if it keeps one, vanilla's otherwise. */
    public static long get(Level level) {
        if (OWN.contains(level.dimension())) {
            if (level instanceof ServerLevel serverLevel) return data(serverLevel).time;
            long[] known = CLIENT.get(level.dimension());
            // A client that has not been synced yet reads 0.
            if (known == null) return 0L;
            // Runs forward from the reported time, one tick a tick, while advancing.
            long reported = known[0];
            // Example: 6000 is reported at game time 1000, and the game time is now 1030 while
            // advancing, giving 6030. The clamp at 0 keeps a lower current game time from winding
            // the clock back.
            long passed = known[2] != 0 ? Math.max(0L, level.getGameTime() - known[1]) : 0L;
            return reported + passed;
        }
        return vanilla(level);
    }

    /**
     * Sets {@code level}'s day time: its own clock for an owned dimension, the
     * dimension's default clock otherwise.
     */
    public static void set(ServerLevel level, long time) {
        if (OWN.contains(level.dimension())) {
            Data data = data(level);
            data.time = time;
            data.setDirty();
            // Every player in the level is pushed the new time at once rather than waiting for the
            // 20-tick sync.
            for (ServerPlayer player : level.players()) send(level, player);
            return;
        }
        // For a dimension type without a default clock this does nothing.
        level.dimensionType().defaultClock().ifPresent(clock ->
                level.getServer().clockManager().setTotalTicks(clock, time));
    }

    /** The time this dimension would have without an own clock. */
    public static long vanilla(Level level) {
        return level.getDefaultClockTime();
    }

    /** Whether {@code level}'s time is allowed to advance. */
    public static boolean advancing(ServerLevel level) {
        return level.getGameRules().get(GameRules.ADVANCE_TIME);
    }

    private static void tick(MinecraftServer server) {
        for (net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> key : OWN) {
            ServerLevel level = server.getLevel(key);
            // Owned dimensions that are not loaded are skipped and keep their saved time.
            if (level == null) continue;
            boolean go = advancing(level);
            Data data = data(level);
            if (go) {
                // One day-time tick per server tick. Only the saved data is dirtied. Players learn
                // of the change from the periodic sync.
                data.time++;
                data.setDirty();
            }
            // Players are synced every 20 game ticks, whether or not the clock advances.
            if (level.getGameTime() % 20 == 0) {
                for (ServerPlayer player : level.players()) send(level, player);
            }
        }
    }

    private static void send(ServerLevel level, ServerPlayer player) {
        // Players whose connection cannot take the payload are skipped.
        if (!GolemNetwork.canSendToPlayer(player, SyncPayload.CODEC)) return;
        GolemNetwork.sendToPlayer(player, SyncPayload.CODEC,
                new SyncPayload(level.dimension(), data(level).time, advancing(level)));
    }

    private static Data data(ServerLevel level) {
        // Creates the clock at time 0 when the level has none saved.
        return CompatSavedData.get(level, DATA_ID, Data::new, Data.CODEC);
    }
}
