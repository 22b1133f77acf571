package dev.golem.core.world;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.command.CompatCommands;
import dev.golem.core.command.Permissions;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.platform.Platform;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.LevelReader;

import org.jspecify.annotations.Nullable;

/**
 * Game rules for the mod's own toggles, stored on the level and synced to the client.
 *
 * A boolean or a number, saved on the world, each with a default. Declare one and it becomes a
 * {@code /gamerule} for operators and a value that is available anywhere a level reader is:
 *
 * <pre>
 *   public static final WorldRules.BoolRule WINGS =
 *       WorldRules.bool("elytra_wings", false);
 *
 *   if (WINGS.get(level)) { ... }
 * </pre>
 *
 * Declare rules once, at class-init. Reading checks the raw string against the one that was parsed last
 * time, and only re-parses when it changed.
 *
 * On a client this holds whatever the server last synced.
 */
public final class WorldRules {

    /**
     * The rule map is saved on the overworld under this id, and saved values are looked up only
     * under it.
     */
    private static final String DATA_ID = "golemcore:world_rules";

    private WorldRules() {}

    private static final Map<String, Rule<?>> RULES = new ConcurrentHashMap<>();
    private static final Map<String, String> CLIENT = new ConcurrentHashMap<>();

    /**
     * This caches the running server's data. It is cleared when the server stops, so a later
     * server loads its own.
     */
    private static volatile @Nullable Store store;
    /**
     * This is only touched inside the synchronized add, which makes the one-time hook safe.
     */
    private static boolean hooked;
    private static boolean payloadDeclared;

    /** Declares a boolean rule. Call once, at class-init. */
    public static BoolRule bool(String name, boolean defaultValue) {
        return add(new BoolRule(name, defaultValue));
    }

    /** Declares an integer rule, clamped to the given bounds. Call once, at class-init. */
    public static IntRule integer(String name, int defaultValue, int min, int max) {
        return add(new IntRule(name, defaultValue, min, max));
    }

    /** Declares a real-valued rule, clamped to the given bounds. Call once, at class-init. */
    public static DoubleRule decimal(String name, double defaultValue, double min, double max) {
        return add(new DoubleRule(name, defaultValue, min, max));
    }

    /** Resets rules back to their defaults. */
    public static void resetAll(MinecraftServer server, Rule<?>... rules) {
        // All the rules are removed first, so clients get a single sync for the whole batch.
        Map<String, String> values = data(server).values;
        for (Rule<?> rule : rules) values.remove(rule.name);
        changed(server);
    }

    private static synchronized <R extends Rule<?>> R add(R rule) {
        // A second rule with the same name throws here, and the first declaration stays
        // registered.
        if (RULES.putIfAbsent(rule.name, rule) != null) {
            throw new IllegalStateException("World rule declared twice: " + rule.name);
        }
        // Networking, commands and lifecycle hooks are installed on the first declaration only.
        // With no rules declared, none of them exist.
        hook();
        return rule;
    }

    private static void hook() {
        if (hooked) return;
        hooked = true;

        declarePayload();

        // The command tree is built from RULES when registerCommands runs, so only rules declared
        // by then get a subcommand.
        CompatCommands.server(WorldRules::registerCommands);
        Lifecycle.onServerStarted(server -> data(server));
        Lifecycle.onServerStopping(server -> store = null);
        // A joining player gets the complete current map, not just the rules that changed since
        // startup.
        Lifecycle.onPlayerJoin((player, firstTime) -> send(player, data(player.level().getServer()).values));
    }

    /**
     * Declares the sync payload once. The start calls this before payloads are registered, so a
     * rule declared later, at any class-init, still syncs.
     */
    public static synchronized void declarePayload() {
        if (payloadDeclared) return;
        payloadDeclared = true;
        GolemNetwork.declarePlayToClient(SyncPayload.CODEC);
        if (Platform.isClient()) {
            // Each sync is a full snapshot, so the client map is replaced outright, and keys the
            // server dropped disappear.
            GolemNetwork.registerPlayToClient(SyncPayload.CODEC, (payload, context) -> {
                CLIENT.clear();
                CLIENT.putAll(payload.values());
            });
        }
    }

    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root =
            Commands.literal("gamerule").requires(Permissions.gamemasters());
        for (Rule<?> rule : RULES.values()) {
            root.then(rule.command());
        }
        dispatcher.register(root);
    }

    /**
     * The source is resolved in order: a server level uses saved data, a client-side level uses
     * the synced copy, and anything else uses the running server's data if there is one, otherwise
     * the synced copy.
     */
    private static Map<String, String> values(@Nullable LevelReader level) {
        if (level instanceof ServerLevel server) {
            return data(server.getServer()).values;
        }
        if (level != null && level.isClientSide()) {
            return CLIENT;
        }
        Store current = store;
        return current != null ? current.data.values : CLIENT;
    }

    private static Data data(MinecraftServer server) {
        Store current = store;
        // The data is reloaded when a different server instance shows up, so one server never
        // reads another's rules.
        if (current == null || current.server != server) {
            current = new Store(server,
                CompatSavedData.get(server.overworld(), DATA_ID, Data::new, Data.CODEC));
            store = current;
        }
        return current.data;
    }

    private static void changed(MinecraftServer server) {
        Data data = data(server);
        // The data is marked dirty so the new values are written with the world.
        data.setDirty();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            send(player, data.values);
        }
    }

    private static void send(ServerPlayer player, Map<String, String> values) {
        // Players whose connection cannot take this payload are skipped and keep reading defaults.
        if (!GolemNetwork.canSendToPlayer(player, SyncPayload.CODEC)) return;
        // The map is copied so the payload holds a snapshot that later edits cannot change.
        GolemNetwork.sendToPlayer(player, SyncPayload.CODEC, new SyncPayload(new HashMap<>(values)));
    }

    /** One declared rule. Holds its own name, default, and cache. */
    public abstract static class Rule<T> {

        final String name;
        final T defaultValue;

        /** The last raw string read and the value it parsed to, so an unchanged string is never re-parsed. */
        private volatile @Nullable Cached<T> cached;

        Rule(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        /** Parses a raw string, or null when it is malformed — which falls back to the default. */
        abstract @Nullable T parse(String raw);

        abstract ArgumentType<?> argument();

        abstract String fromCommand(CommandContext<CommandSourceStack> context);

        public String name() {
            return name;
        }

        public T defaultValue() {
            return defaultValue;
        }

        /**
         * The current value, parsed — but only when the stored string changed. A rule that was
         * never set reads the default without touching the cache.
         */
        public T value(@Nullable LevelReader level) {
            String raw = values(level).get(name);
            // A key that is not set gives the default and leaves the cache untouched.
            if (raw == null) return defaultValue;

            // There is a single cache entry keyed by the raw string. Two sources with different
            // strings read in turn will re-parse each time.
            Cached<T> hit = cached;
            if (hit != null && hit.raw.equals(raw)) return hit.value;

            T parsed = parse(raw);
            // A malformed string is cached along with its default, so it is not parsed again on
            // the next read.
            T result = parsed != null ? parsed : defaultValue;
            cached = new Cached<>(raw, result);
            return result;
        }

        /** Sets the value and syncs it to every connected client. */
        public void set(MinecraftServer server, T value) {
            // The value is stored as a plain string, and any clamping happens on read. Setting 500
            // on a rule with a maximum of 100 stores "500" but reads 100.
            setRaw(server, String.valueOf(value));
        }

        /** Puts the rule back to its default. */
        public void reset(MinecraftServer server) {
            data(server).values.remove(name);
            changed(server);
        }

        private void setRaw(MinecraftServer server, String raw) {
            data(server).values.put(name, raw);
            changed(server);
        }

        private String shown(CommandSourceStack source) {
            String raw = values(source.getLevel()).get(name);
            // This shows the stored string, not the clamped value, so an out-of-range entry
            // appears as it was typed.
            return raw != null ? raw : String.valueOf(defaultValue);
        }

        private LiteralArgumentBuilder<CommandSourceStack> command() {
            return Commands.literal(name)
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    source.sendSuccess(
                        () -> Component.translatable("commands.gamerule.query", name, shown(source)),
                        false);
                    return 1;
                })
                .then(Commands.argument("value", argument())
                    .executes(context -> {
                        CommandSourceStack source = context.getSource();
                        String raw = fromCommand(context);
                        // The command argument has no bounds, so out-of-range input is stored as
                        // is and clamped when it is read.
                        setRaw(source.getServer(), raw);
                        source.sendSuccess(
                            () -> Component.translatable("commands.gamerule.set", name, raw), true);
                        return 1;
                    }));
        }
    }

    private record Cached<T>(String raw, T value) {}

    /** A boolean. */
    public static final class BoolRule extends Rule<Boolean> {

        BoolRule(String name, boolean defaultValue) {
            super(name, defaultValue);
        }

        public boolean get(@Nullable LevelReader level) {
            return value(level);
        }

        @Override
        Boolean parse(String raw) {
            // Only the exact lowercase words match. "TRUE" or " true" is malformed and reads as
            // the default.
            return raw.equals("true") ? Boolean.TRUE : raw.equals("false") ? Boolean.FALSE : null;
        }

        @Override
        ArgumentType<?> argument() {
            return BoolArgumentType.bool();
        }

        @Override
        String fromCommand(CommandContext<CommandSourceStack> context) {
            return String.valueOf(BoolArgumentType.getBool(context, "value"));
        }
    }

    /** An integer, clamped to its bounds. */
    public static final class IntRule extends Rule<Integer> {

        private final int min;
        private final int max;

        IntRule(String name, int defaultValue, int min, int max) {
            super(name, defaultValue);
            this.min = min;
            this.max = max;
        }

        public int get(@Nullable LevelReader level) {
            return value(level);
        }

        @Override
        Integer parse(String raw) {
            try {
                // The string is trimmed, then clamped: " 250 " with bounds 0 to 100 gives 100.
                // Text beyond the int range, such as "3000000000", throws and falls back to the
                // default instead of clamping.
                return Math.max(min, Math.min(max, Integer.parseInt(raw.trim())));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }

        @Override
        ArgumentType<?> argument() {
            return IntegerArgumentType.integer();
        }

        @Override
        String fromCommand(CommandContext<CommandSourceStack> context) {
            return String.valueOf(IntegerArgumentType.getInteger(context, "value"));
        }
    }

    /** A real number, clamped to its bounds. */
    public static final class DoubleRule extends Rule<Double> {

        private final double min;
        private final double max;

        DoubleRule(String name, double defaultValue, double min, double max) {
            super(name, defaultValue);
            this.min = min;
            this.max = max;
        }

        public double get(@Nullable LevelReader level) {
            return value(level);
        }

        @Override
        Double parse(String raw) {
            try {
                double parsed = Double.parseDouble(raw.trim());
                // NaN would pass through Math.max and Math.min unchanged, so it is rejected here.
                // "Infinity" parses and clamps to max.
                if (Double.isNaN(parsed)) return null;
                return Math.max(min, Math.min(max, parsed));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }

        @Override
        ArgumentType<?> argument() {
            return DoubleArgumentType.doubleArg();
        }

        @Override
        String fromCommand(CommandContext<CommandSourceStack> context) {
            return String.valueOf(DoubleArgumentType.getDouble(context, "value"));
        }
    }

    private record Store(MinecraftServer server, Data data) {}

    /** Rules are stored as strings and parsed lazily — so a bad entry cannot break the codec. */
    static final class Data extends CompatSavedData<Data> {

        /**
         * A save with no "rules" field loads as an empty map. Encoding writes a copy, so
         * concurrent edits cannot change it mid-write.
         */
        static final Codec<Data> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                Codec.unboundedMap(Codec.STRING, Codec.STRING)
                    .optionalFieldOf("rules", Map.of()).forGetter(data -> Map.copyOf(data.values))
            )
            .apply(instance, Data::new));

        final Map<String, String> values = new ConcurrentHashMap<>();

        Data() {}

        /**
         * The saved entries are copied into this class's own concurrent map, which commands and
         * resets then modify.
         */
        Data(Map<String, String> saved) {
            values.putAll(saved);
        }

        @Override
        protected Codec<Data> codec() {
            return CODEC;
        }
    }

    /** Carries the server's rule values to a client. */
    record SyncPayload(Map<String, String> values) implements GolemPayload {

        static final GolemCodec<SyncPayload> CODEC = GolemCodec.of(
            SyncPayload.class,
            Ids.of("golemcore", "world_rules"),
            (payload, buffer) -> {
                // The wire format is a varint count followed by alternating key and value strings,
                // and the decoder must read them in the same order.
                buffer.writeVarInt(payload.values().size());
                payload.values().forEach((key, value) -> {
                    buffer.writeUtf(key);
                    buffer.writeUtf(value);
                });
            },
            buffer -> {
                int size = buffer.readVarInt();
                Map<String, String> values = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so the key is read before the value.
                    values.put(buffer.readUtf(), buffer.readUtf());
                }
                return new SyncPayload(values);
            });

        @Override
        public Identifier id() {
            return CODEC.id();
        }
    }
}
