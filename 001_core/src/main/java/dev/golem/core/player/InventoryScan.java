package dev.golem.core.player;

import dev.golem.core.platform.Lifecycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.function.IntSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Generic scaffold for background inventory derived state.
 *
 * <p>Slot changes in a player's own inventory are queued as deltas, resolved off the
 * server thread by the configured resolver, and the resulting values are applied back
 * to the live stacks on the server thread at each player's cadence.
 *
 * <p>This class does not know about any mod-specific component, item set, or UI. The
 * memo stores only the resolved value and the item it was resolved from.
 */
public final class InventoryScan<T> {
    /**
     * Copy-on-write so the tick loop and offer iterate a stable snapshot while install and forget
     * add or remove scans.
     */
    private static final List<InventoryScan<?>> SCANS = new CopyOnWriteArrayList<>();
    private static final Executor RESOLVER = ForkJoinPool.commonPool();
    private static final int OFFLINE_SWEEP_PERIOD = 100;
    /**
     * Set on the first install across all scans and never reset, so the tick and stopping hooks
     * are registered once; forget does not unregister them.
     */
    private static boolean driving;
    /**
     * Set on every server tick and cleared on stopping; invalidate reads it to choose between
     * dropping memos at once or requeueing.
     */
    private static @Nullable MinecraftServer running;

    /** Resolve one stack. Return {@code null} to clear the slot's derived value. */
    @FunctionalInterface
    public interface Resolver<T> {
        @Nullable T resolve(ItemStack stack);
    }

    /** Apply a derived value to the live stack after resolution. */
    @FunctionalInterface
    public interface Application<T> {
        void apply(Player player, ItemStack stack, T value);
    }

    /**
     * Forwards slot changes of a menu to every installed scan.
     *
     * @param player the watched player
     */
    public record MenuWatch(Player player) implements ContainerListener {
        @Override
        public void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack) {
            offer(player, menu.getSlot(slot), stack);
        }

        @Override
        public void dataChanged(AbstractContainerMenu menu, int index, int value) {
        }
    }

    /**
     * One slot's memoized derived value, tagged with the item it was derived from.
     *
     * @param item the item the value was resolved from
     * @param value the derived value
     */
    private record Resolved<T>(Item item, T value) {
    }

    /**
     * A queued slot change waiting for the next resolve pass.
     *
     * @param player the player the change belongs to
     * @param slot the player-inventory slot that changed
     * @param stack the new stack contents
     * @param memo the memo current when the change was queued; stale entries drop
     */
    private record Delta<T>(UUID player, int slot, ItemStack stack, Memo<T> memo) {
    }

    /**
     * A player's copy-on-write slot memo. Readers always see one array that is never
     * modified after publication; the monitor keeps concurrent writers from cloning the
     * same old array.
     */
    private static final class Memo<T> {
        private static final Resolved<?>[] NONE = new Resolved<?>[0];

        /**
         * Every memo starts on the shared empty array; set grows it on demand and it never
         * shrinks.
         */
        private volatile Resolved<T>[] slots = (Resolved<T>[]) NONE;

        synchronized void set(int slot, Resolved<T> resolved) {
            Resolved<T>[] current = this.slots;
            // A slot past the end grows the array to slot + 1, e.g. setting slot 40 on an empty
            // memo gives length 41 with slots 0..39 null.
            Resolved<T>[] next = slot < current.length
                    ? current.clone()
                    : Arrays.copyOf(current, slot + 1);
            next[slot] = resolved;
            this.slots = next;
        }

        synchronized void clear(int slot) {
            Resolved<T>[] current = this.slots;
            // Clearing a slot that is absent or already null publishes no new array.
            if (slot >= current.length || current[slot] == null) return;
            Resolved<T>[] next = current.clone();
            next[slot] = null;
            this.slots = next;
        }
    }

    private final Resolver<T> resolver;
    private final Application<T> application;
    private final ConcurrentHashMap<UUID, Memo<T>> memos = new ConcurrentHashMap<>();
    private final Queue<Delta<T>> pending = new ConcurrentLinkedQueue<>();
    // Dispatch waits while a previous resolve pass is still running.
    private volatile CompletableFuture<Void> resolving = CompletableFuture.completedFuture(null);
    private volatile boolean stale;
    private boolean installed;
    private IntSupplier period = () -> 1;

    private InventoryScan(Resolver<T> resolver, Application<T> application) {
        this.resolver = resolver;
        this.application = application;
    }

    public static <T> InventoryScan<T> of(Resolver<T> resolver, Application<T> application) {
        return new InventoryScan<>(resolver, application);
    }

    /**
     * Sets the scan cadence: how many server ticks may pass between a player's applies.
     *
     * <p>It throttles re-application only. Slot-delta detection and the off-thread
     * resolve pass are not affected by it.
     *
     * <p>The period is read per check and offset by the player's entity id, so a period
     * of {@code N} applies to each player at most once every {@code N} ticks. The default
     * applies every tick.
     *
     * @param ticks server ticks between applies per player; values below 2 apply every
     *        tick
     * @return this scan, for chaining
     */
    public InventoryScan<T> every(IntSupplier ticks) {
        this.period = ticks;
        return this;
    }

    public void install() {
        if (installed) return;
        installed = true;
        SCANS.add(this);
        // Only the first installed scan registers the shared hooks; later scans join SCANS and are
        // driven by the same tick.
        if (driving) return;

        driving = true;
        Lifecycle.onServerTick(InventoryScan::tick);
        Lifecycle.onServerStopping(server -> {
            running = null;
            for (InventoryScan<?> scan : SCANS) scan.forgetAll();
        });
    }

    public void forget() {
        installed = false;
        SCANS.remove(this);
        forgetAll();
    }

    /**
     * Marks all memoized slot state as out of date. With no server running and no resolve
     * pass open it is dropped at once; otherwise the next dispatch requeues every online
     * player's inventory.
     */
    public void invalidate() {
        if (running == null && resolving.isDone()) {
            forgetAll();
            return;
        }

        stale = true;
    }

    /** Capture and apply a full scan without waiting for the next tick. */
    public void scanNow(Player player) {
        // Resolves every slot on the calling thread, so the resolver runs synchronously here
        // rather than on the pool.
        Memo<T> memo = memos.computeIfAbsent(player.getUUID(), id -> new Memo<>());
        Inventory inventory = player.getInventory();

        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            store(memo, slot, inventory.getItem(slot));
        }

        applyNow(player);
    }

    /** Resolve captured deltas on the current thread. */
    public int drainNow() {
        // The returned count includes deltas dropped because their memo was removed or replaced.
        List<Delta<T>> batch = drain();
        resolve(batch);
        return batch.size();
    }

    /** Apply current memoized derived values onto live item stacks. */
    public void applyNow(Player player) {
        Memo<T> memo = memos.get(player.getUUID());
        if (memo == null) return;

        Resolved<T>[] slots = memo.slots;
        if (slots.length == 0) return;

        Inventory inventory = player.getInventory();
        // The memo can be longer than the inventory; only the overlapping slots are applied.
        int size = Math.min(slots.length, inventory.getContainerSize());

        for (int slot = 0; slot < size; slot++) {
            Resolved<T> resolved = slots[slot];
            if (resolved == null) continue;

            ItemStack live = inventory.getItem(slot);
            // Only the Item is compared, so a stack whose count or components changed still
            // receives the old value until its delta resolves.
            if (!live.isEmpty() && live.getItem() == resolved.item()) {
                application.apply(player, live, resolved.value());
            }
        }
    }

    // Only slots backed by the player's own inventory are queued, keyed by their
    // inventory index rather than the menu slot index.
    private static void offer(Player player, Slot slot, ItemStack stack) {
        // Slots of other containers, such as an open chest, are never queued.
        if (slot.container != player.getInventory()) return;

        int index = slot.getContainerSlot();
        if (index < 0) return;

        for (InventoryScan<?> scan : SCANS) {
            scan.enqueue(player, index, stack);
        }
    }

    private void enqueue(Player player, int slot, ItemStack stack) {
        UUID id = player.getUUID();
        Memo<T> memo = memos.get(id);
        // A plain get first lets the common case skip computeIfAbsent.
        if (memo == null) {
            memo = memos.computeIfAbsent(id, ignored -> new Memo<>());
        }

        // The delta pins the memo instance; if that memo is forgotten, the delta is dropped even
        // when a fresh memo now exists for the player.
        pending.add(new Delta<>(id, slot, stack, memo));
    }

    private static void tick(MinecraftServer server) {
        running = server;

        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // With a period of 100, offline memos are swept on ticks 0, 100, 200 and so on.
        boolean sweep = server.getTickCount() % OFFLINE_SWEEP_PERIOD == 0;
        for (InventoryScan<?> scan : SCANS) {
            // Drop memos of players who left, periodically or whenever there are more
            // memos than online players.
            if (sweep || scan.memos.size() > players.size()) scan.forgetOffline(server);
        }

        // Each due player's own inventory menu is polled once before the scans apply,
        // so changes made while another menu is open reach the listeners.
        for (ServerPlayer player : players) {
            if (player.isRemoved()) continue;

            boolean polled = false;
            for (InventoryScan<?> scan : SCANS) {
                if (!scan.due(player)) continue;
                // At most one poll per player per tick, and none when no scan is due for that
                // player.
                if (!polled) {
                    polled = true;
                    pollOwnMenu(player);
                }
                scan.applyNow(player);
            }
        }

        // Dispatch runs after the applies, so this tick applies only values from earlier resolve
        // passes.
        for (InventoryScan<?> scan : SCANS) {
            scan.dispatch(server);
        }
    }

    /*
     * While another menu is open the player's inventory menu is not broadcast. Broadcast
     * it here with remote updates suppressed, so its slot listeners fire without any
     * packet being sent to the client.
     */
    private static void pollOwnMenu(ServerPlayer player) {
        // When the inventory menu is the open menu, the regular broadcast already covers it.
        if (player.containerMenu == player.inventoryMenu) return;

        player.inventoryMenu.suppressRemoteUpdates();
        try {
            player.inventoryMenu.broadcastChanges();
        } finally {
            // In finally so a failing broadcast cannot leave remote updates suppressed.
            player.inventoryMenu.resumeRemoteUpdates();
        }
    }

    private boolean due(Player player) {
        int every = period.getAsInt();
        // Example: period 20, game time 1000, entity id 7 gives 1007 mod 20 = 7, not due; floorMod
        // keeps the result non-negative.
        return every <= 1 || Math.floorMod(player.level().getGameTime() + player.getId(), (long) every) == 0L;
    }

    private void dispatch(MinecraftServer server) {
        // At most one resolve pass per scan is in flight; deltas keep queuing meanwhile.
        if (!resolving.isDone()) return;

        if (stale) {
            // Cleared before requeueing, so an invalidate arriving during the requeue is kept for
            // the next dispatch.
            stale = false;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) requeue(player);
        }

        if (pending.isEmpty()) return;

        List<Delta<T>> batch = drain();
        // The resolver runs on the common pool, so it must tolerate running off the server thread;
        // memo writes are synchronized.
        resolving = CompletableFuture.runAsync(() -> resolve(batch), RESOLVER);
    }

    private void requeue(Player player) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            // Copied because the pool thread reads the stack while the live one may still change.
            enqueue(player, slot, inventory.getItem(slot).copy());
        }
    }

    private List<Delta<T>> drain() {
        List<Delta<T>> batch = new ArrayList<>();
        Delta<T> delta;

        while ((delta = pending.poll()) != null) {
            batch.add(delta);
        }

        return batch;
    }

    private void resolve(List<Delta<T>> batch) {
        for (Delta<T> delta : batch) {
            Memo<T> memo = memos.get(delta.player());
            // The memo was forgotten or replaced since the delta was queued.
            if (memo == null || memo != delta.memo()) continue;

            store(memo, delta.slot(), delta.stack());
        }
    }

    private void store(Memo<T> memo, int slot, ItemStack stack) {
        // Empty stacks never reach the resolver and always clear the slot.
        T value = stack.isEmpty() ? null : resolver.resolve(stack);
        if (value == null) {
            memo.clear(slot);
        } else {
            memo.set(slot, new Resolved<>(stack.getItem(), value));
        }
    }

    private void forgetOffline(MinecraftServer server) {
        memos.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
    }

    private void forgetAll() {
        memos.clear();
        // An in-flight resolve pass is not cancelled; its deltas are dropped because their memos
        // are gone.
        pending.clear();
        stale = false;
    }
}
