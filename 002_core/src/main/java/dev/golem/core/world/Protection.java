package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.LongSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Protection of blocks and beings. Registered providers decide whether a cause may alter a block
 * and whether a hazard may harm an entity; anything no provider forbids is allowed.
 *
 * <p>While no provider is registered every check is open.</p>
 */
public final class Protection {
    private Protection() {
    }

    /** What a block alteration is done by. */
    public enum Cause {
        EXPLOSION,
        FIRE,
        FLUID,
        /** A block converted into another by radiation. */
        RADIATION_BLOCK_CONVERSION,
        /** Physical terrain reshaping. */
        TERRAFORM,
        PLACEMENT
    }

    /** What may harm a being. */
    public enum Hazard {
        RADIATION,
        CONTAMINATION,
        GAS,
        FIRE,
        BLAST
    }

    /**
     * How a provider covers a chunk: CLOSED denies every block in it, OPEN allows every block, and
     * PARTIAL asks the provider block by block.
     */
    public enum Coverage {
        OPEN,
        CLOSED,
        PARTIAL
    }

    /** An entity acting on behalf of a player. */
    public interface Owned {
        @Nullable UUID protectionOwner();
    }

    /** Who is responsible for an alteration or harm. */
    public record Source(@Nullable UUID player, @Nullable UUID faction) {
        public static final Source NONE = new Source(null, null);

        public static Source ofPlayer(@Nullable UUID player) {
            // A null player collapses to the shared NONE.
            return player == null ? NONE : new Source(player, null);
        }

        /** Resolves an entity to the player behind it: itself, its owner, or a projectile's shooter. */
        public static Source of(@Nullable Entity entity) {
            // Checked before Player, so an entity implementing Owned answers with its declared
            // owner, and a null owner gives NONE.
            if (entity instanceof Owned owned) {
                return ofPlayer(owned.protectionOwner());
            }
            if (entity instanceof Player player) {
                return ofPlayer(player.getUUID());
            }
            // Primed TNT without an owner falls through to NONE.
            if (entity instanceof PrimedTnt tnt && tnt.getOwner() != null) {
                return ofPlayer(tnt.getOwner().getUUID());
            }
            if (entity instanceof Projectile projectile && projectile.getOwner() != null) {
                // Resolves the shooter again, so a projectile from an Owned entity or a player
                // lands on that player.
                return of(projectile.getOwner());
            }
            return NONE;
        }
    }

    /**
     * A protection system. Every method defaults to allowing.
     *
     * <p>{@link Gate} caches {@link #coverage} per chunk per tick, so a provider's chunk answer
     * must not change within a tick. The per-block answer is only asked for PARTIAL chunks.</p>
     */
    public interface Provider {
        default boolean mayAlter(Level level, BlockPos pos, Source source, Cause cause) {
            return true;
        }

        /** May {@code source} harm {@code victim} through {@code hazard}? Default is open. */
        default boolean mayHarm(Level level, Entity victim, Source source, Hazard hazard) {
            return true;
        }

        /**
         * How this provider covers one chunk ({@code chunkX, chunkZ} in chunk coordinates) for
         * {@code source} and {@code cause}.
         */
        default Coverage coverage(Level level, int chunkX, int chunkZ, Source source, Cause cause) {
            return Coverage.PARTIAL;
        }
    }

    public static final Hook<Provider> PROVIDERS = Hook.notifying();

    public static void register(Provider provider) {
        PROVIDERS.register(provider);
    }

    public static void unregister(Provider provider) {
        PROVIDERS.remove(provider);
    }

    /** True when any provider is registered. */
    public static boolean active() {
        return !PROVIDERS.isEmpty();
    }

    /** One-shot question: no provider may forbid the alteration. Open when none are registered. */
    public static boolean mayAlter(Level level, BlockPos pos, Source source, Cause cause) {
        List<Provider> providers = PROVIDERS.listeners();
        for (int i = 0; i < providers.size(); i++) {
            Provider provider = providers.get(i);
            // The shift floors for negative coordinates: -1 and -16 fall in chunk -1, and -17
            // falls in chunk -2.
            Coverage coverage = provider.coverage(level, pos.getX() >> 4, pos.getZ() >> 4, source, cause);
            // The first denial ends the check. An OPEN chunk skips that provider's per-block
            // question.
            if (coverage == Coverage.CLOSED) {
                return false;
            }
            if (coverage == Coverage.PARTIAL && !provider.mayAlter(level, pos, source, cause)) {
                return false;
            }
        }
        return true;
    }

    /** One-shot harm question: no provider may forbid the harm. Open when none are registered. */
    public static boolean mayHarm(Level level, Entity victim, Source source, Hazard hazard) {
        List<Provider> providers = PROVIDERS.listeners();
        for (int i = 0; i < providers.size(); i++) {
            if (!providers.get(i).mayHarm(level, victim, source, hazard)) return false;
        }
        return true;
    }

    /**
     * Binds the question to one source, cause and level: the chunk coverage is resolved once per
     * chunk per game tick. On the client or while no provider is registered this returns the
     * shared open gate.
     */
    public static Gate gate(Level level, Source source, Cause cause) {
        // The client side is never checked.
        if (level.isClientSide() || PROVIDERS.isEmpty()) {
            return Gate.OPEN;
        }
        // The level's game time is the clock, so the chunk cache clears whenever the tick
        // advances.
        return new Gate(level, source, cause, PROVIDERS.listeners(), level::getGameTime);
    }

    /** Repeated alteration checks for one source and cause, with chunk coverage cached per tick. */
    public static final class Gate {
        /** Cached per-chunk coverage states. */
        private static final byte S_OPEN = 0, S_CLOSED = 1, S_PARTIAL = 2;

        /** The shared gate that allows everything. {@code providers} is null exactly here. */
        public static final Gate OPEN = new Gate(null, Source.NONE, Cause.EXPLOSION, null, null);

        private final Level level;
        private final Source source;
        private final Cause cause;
        private final List<Provider> providers;
        private final Long2ByteOpenHashMap chunks;
        private final LongSupplier clock;
        /**
         * Long.MIN_VALUE makes the first state() call start from an empty cache.
         */
        private long cacheTick = Long.MIN_VALUE;

        Gate(Level level, Source source, Cause cause, List<Provider> providers, LongSupplier clock) {
            this.clock = clock;
            this.level = level;
            this.source = source;
            this.cause = cause;
            this.providers = providers;
            chunks = providers == null
                    ? null
                    : new Long2ByteOpenHashMap();
            if (chunks != null) {
                chunks.defaultReturnValue((byte) -1);
            }
        }

        /** True for the open gate, which allows everything. */
        public boolean isOpen() {
            return providers == null;
        }

        public boolean mayAlter(BlockPos pos) {
            return providers == null
                    || mayAlter(pos.getX(), pos.getY(), pos.getZ(), pos);
        }

        /** Per-block answer without allocating a BlockPos unless a provider has to be asked. */
        public boolean mayAlter(int x, int y, int z) {
            return providers == null
                    || mayAlter(x, y, z, null);
        }

        private boolean mayAlter(int x, int y, int z, @Nullable BlockPos pos) {
            byte state = state(x >> 4, z >> 4);
            if (state == S_OPEN) return true;
            if (state == S_CLOSED) return false;

            // A BlockPos passed in is reused, so no allocation happens on that path.
            BlockPos at = pos != null
                    ? pos
                    : new BlockPos(x, y, z);
            // This is reached only when some provider answered PARTIAL for the chunk. Only
            // providers whose chunk answer was PARTIAL are then asked per block.
            for (int i = 0; i < providers.size(); i++) {
                Provider provider = providers.get(i);
                if (provider.coverage(level, x >> 4, z >> 4, source, cause) == Coverage.PARTIAL
                        && !provider.mayAlter(level, at, source, cause)) return false;
            }
            return true;
        }

        public Coverage coverage(int chunkX, int chunkZ) {
            if (providers == null) {
                return Coverage.OPEN;
            }
            // The default branch covers S_PARTIAL.
            return switch (state(chunkX, chunkZ)) {
                case S_OPEN -> Coverage.OPEN;
                case S_CLOSED -> Coverage.CLOSED;
                default -> Coverage.PARTIAL;
            };
        }

        private long lastKey = Long.MIN_VALUE;
        private byte last;

        private byte state(int chunkX, int chunkZ) {
            // The cache only holds for the current game tick.
            long tick = clock.getAsLong();
            if (tick != cacheTick) {
                cacheTick = tick;
                chunks.clear();
                // Clearing the remembered chunk stops last tick's answer from being returned.
                lastKey = Long.MIN_VALUE;
            }
            // Consecutive lookups usually hit the same chunk; remember the last one.
            long key = (long) chunkX << 32 | (chunkZ & 0xffffffffL);
            if (key == lastKey) return last;
            byte state = chunks.get(key);
            if (state < 0) {
                state = resolve(chunkX, chunkZ);
                chunks.put(key, state);
            }
            lastKey = key;
            return last = state;
        }

        private byte resolve(int chunkX, int chunkZ) {
            byte result = S_OPEN;
            // Any CLOSED answer wins at once. Any PARTIAL answer makes the chunk partial. Only
            // all-OPEN answers leave it open.
            for (int i = 0; i < providers.size(); i++) {
                switch (providers.get(i).coverage(level, chunkX, chunkZ, source, cause)) {
                    case CLOSED -> {
                        return S_CLOSED;
                    }
                    case PARTIAL -> result = S_PARTIAL;
                    default -> {
                    }
                }
            }
            return result;
        }

        /** Prunes denied positions in place. Returns whether anything was removed. */
        public boolean removeDenied(Collection<BlockPos> positions) {
            // The open gate removes nothing and leaves the collection untouched.
            return providers != null && positions.removeIf(p -> !mayAlter(p));
        }
    }
}
