package dev.golem.core.fluid;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * Per-owner fluid staging journal for a fluid machine's own tanks. Inserts and extracts are staged
 * as per-tank deltas that later quotes see, then committed to the machine or cleared. Movement is
 * addressed to a specific (tank, fluid).
 */
final class FluidStaging {

    /** Net delta in mb per tank: positive = inserted (room), negative = extracted (stock). */
    private final long[] delta;
    /** The fluid staged per tank, {@code null} = untouched this tick. */
    private final @Nullable Fluid[] staged;
    /** The face that staged each tank. */
    private final @Nullable FluidMachine[] via;

    /**
     * All three arrays share one length, the tank count fixed here. perOwner replaces the journal
     * rather than resizing it when the face's count changes.
     */
    FluidStaging(int tanks) {
        delta = new long[tanks];
        staged = new Fluid[tanks];
        via = new FluidMachine[tanks];
    }

    /**
     * A journal keyed on the face's owner. A new one is created when none is held, the held one was
     * collected, or its tank count differs from the face's.
     */
    static <J> J perOwner(Map<Object, WeakReference<J>> all, FluidMachine face, ToIntFunction<J> tanksOf, IntFunction<J> create) {
        // Holding the map's lock makes lookup and replacement one step, so two callers for the
        // same owner cannot each create a journal and have one overwrite the other.
        synchronized (all) {
            Object owner = face.owner();
            WeakReference<J> ref = all.get(owner);
            J journal = ref == null ? null : ref.get();
            // A journal sized for a different tank count is replaced, and its staged deltas are
            // not carried over.
            if (journal == null || tanksOf.applyAsInt(journal) != face.tanks()) {
                // The new journal is assigned to the local inside the call, so it stays strongly
                // held until it is returned even though the map holds it only weakly.
                all.put(owner, new WeakReference<>(journal = create.apply(face.tanks())));
            }
            return journal;
        }
    }

    /** Slot count. */
    int tanks() {
        return delta.length;
    }

    /**
     * Whether the tank exists and the face still has this journal's tank count.
     */
    private boolean inRange(FluidMachine face, int tank) {
        // The tank-count check makes a journal whose face has since changed size read as empty
        // instead of mixing up tanks.
        return tank >= 0 && tank < delta.length && face.tanks() == delta.length;
    }

    /**
     * What a tank holds including the staged delta. An emptied tank reports {@code EMPTY} so a
     * staged extract never re-quotes as produce. A tank empty by stock but staged for inflow
     * reports its staged fluid.
     */
    Fluid fluid(FluidMachine face, int tank) {
        if (!inRange(face, tank)) {
            return Fluids.EMPTY;
        }
        // This check comes before the committed fluid so that a tank fully drained in staging
        // reports EMPTY while the machine still holds stock.
        if (amount(face, tank) <= 0) {
            return Fluids.EMPTY;
        }
        Fluid content = face.fluid(tank);
        if (content != Fluids.EMPTY) {
            return content;
        }
        // This is reached when stock shows no fluid but the staged delta is positive, so the
        // staged fluid is what is flowing in.
        Fluid pending = staged[tank];
        return pending != null ? pending : Fluids.EMPTY;
    }

    /** The tank's mb including the staged delta: a later quote sees an earlier stage. */
    long amount(FluidMachine face, int tank) {
        if (!inRange(face, tank)) {
            return 0L;
        }
        // The result is clamped at zero. Example: 500 held with a -200 delta reports 300.
        return Math.max(0L, face.amount(tank) + delta[tank]);
    }

    /** The tank's capacity, zero when out of range. */
    long capacity(FluidMachine face, int tank) {
        return inRange(face, tank) ? face.capacity(tank) : 0L;
    }

    /**
     * True when {@code fluid} may be staged into or out of {@code tank}: the tank is in range, the
     * face is valid, the fluid is not empty and is accepted (insert) or provided (extract), and the
     * tank is not already staged for another fluid.
     */
    private boolean addressable(FluidMachine face, int tank, Fluid fluid, boolean inserts) {
        if (!inRange(face, tank) || !face.valid() || fluid == Fluids.EMPTY) {
            return false;
        }
        // Inserts check acceptance and extracts check provision, per tank.
        if (inserts ? !face.accepts(tank, fluid) : !face.provides(tank, fluid)) {
            return false;
        }
        Fluid pending = staged[tank];
        // A tank holds one fluid per journal. Once staged, only that fluid may stage there again
        // until commit or clear.
        return pending == null || pending == fluid;
    }

    /**
     * Mb of {@code fluid} already staged in the given direction across this journal's tanks.
     */
    private long stagedFor(Fluid fluid, boolean inserts) {
        long total = 0L;
        for (int i = 0; i < delta.length; i++) {
            // Only the sign of a tank's net delta counts, so a tank inserted into and then partly
            // drained counts just its net.
            if (staged[i] == fluid && (inserts ? delta[i] > 0L : delta[i] < 0L)) {
                total += Math.abs(delta[i]);
            }
        }
        return total;
    }

    /**
     * How much of {@code fluid} can be inserted into {@code tank}: bounded by room and by the face's
     * {@link dev.golem.core.fluid.FluidMachine#demand demand} net of what is already staged. Zero when
     * the tank is not addressable.
     */
    long insertable(FluidMachine face, int tank, Fluid fluid) {
        if (!addressable(face, tank, fluid, true)) {
            return 0L;
        }
        // Room nets out the delta. Example: capacity 1000, 600 held and +300 staged leaves 100. A
        // staged extract (negative delta) adds room.
        long room = face.capacity(tank) - face.amount(tank) - delta[tank];
        // Demand is face-wide, so inserts of the same fluid staged in other tanks use it up too.
        long demand = face.demand(fluid) - stagedFor(fluid, true);
        return Math.max(0L, Math.min(room, demand));
    }

    /**
     * How much of {@code fluid} can be extracted from {@code tank}: bounded by what it holds and by
     * the face's availability net of what is already staged. Zero when the tank is not addressable.
     */
    long extractable(FluidMachine face, int tank, Fluid fluid) {
        if (!addressable(face, tank, fluid, false)) {
            return 0L;
        }
        // Example: 500 held with 200 already staged out leaves 300.
        long held = face.amount(tank) + delta[tank];
        // Availability is face-wide, like demand in insertable.
        long offered = face.available(fluid) - stagedFor(fluid, false);
        return Math.max(0L, Math.min(held, offered));
    }

    /**
     * Stage an insert of {@code fluid} into {@code tank}, returning the mb newly staged (zero when
     * nothing fits). Raises the delta and claims the tank for {@code fluid}, fencing later stages to
     * their own fluid.
     */
    long stageInsert(FluidMachine face, int tank, Fluid fluid, long maxMb) {
        if (maxMb <= 0L) {
            return 0L;
        }
        long accepted = Math.min(maxMb, insertable(face, tank, fluid));
        if (accepted <= 0L) {
            return 0L;
        }
        // The tank is claimed only after a positive amount, so a stage that moves nothing never
        // fences the tank.
        delta[tank] += accepted;
        staged[tank] = fluid;
        via[tank] = face;
        return accepted;
    }

    /**
     * Stage an extraction of {@code fluid} from {@code tank}, mirror of {@link #stageInsert}.
     */
    long stageExtract(FluidMachine face, int tank, Fluid fluid, long maxMb) {
        if (maxMb <= 0L) {
            return 0L;
        }
        long given = Math.min(maxMb, extractable(face, tank, fluid));
        if (given <= 0L) {
            return 0L;
        }
        delta[tank] -= given;
        staged[tank] = fluid;
        via[tank] = face;
        return given;
    }

    /**
     * Stage an insert of {@code fluid} across the tanks in order, up to {@code maxMb}. Returns mb staged.
     */
    long stageInsertAny(FluidMachine face, Fluid fluid, long maxMb) {
        long moved = 0L;
        // Each tank is offered only the remainder, so the total never exceeds maxMb. Lower tanks
        // fill first.
        for (int i = 0; i < delta.length && moved < maxMb; i++) {
            moved += stageInsert(face, i, fluid, maxMb - moved);
        }
        return moved;
    }

    /**
     * Stage an extract of {@code fluid} across the tanks in order, up to {@code maxMb}. Returns mb staged.
     */
    long stageExtractAny(FluidMachine face, Fluid fluid, long maxMb) {
        long moved = 0L;
        for (int i = 0; i < delta.length && moved < maxMb; i++) {
            moved += stageExtract(face, i, fluid, maxMb - moved);
        }
        return moved;
    }

    /**
     * The journal's mutable state, copied for {@link #save} and {@link #restore}.
     */
    record Saved(long[] delta, @Nullable Fluid[] staged, @Nullable FluidMachine[] via) {
    }

    /**
     * The arrays are cloned so later stages leave the snapshot untouched. The fluids and faces in
     * them are shared.
     */
    Saved save() {
        return new Saved(delta.clone(), staged.clone(), via.clone());
    }

    void restore(Saved saved) {
        // Copying runs over this journal's length, so the snapshot must come from a journal with
        // the same tank count. A shorter one makes arraycopy throw.
        System.arraycopy(saved.delta(), 0, delta, 0, delta.length);
        System.arraycopy(saved.staged(), 0, staged, 0, staged.length);
        System.arraycopy(saved.via(), 0, via, 0, via.length);
    }

    /**
     * Commit each staged delta through the face that staged it, when that face is still valid, then
     * clear the journal and notify the last face that moved fluid.
     */
    void commit() {
        boolean moved = false;
        FluidMachine last = null;
        for (int i = 0; i < delta.length; i++) {
            Fluid fluid = staged[i];
            FluidMachine face = via[i];
            // A tank whose face became invalid after staging is skipped, and its delta is still
            // wiped below.
            if (fluid == null || face == null || delta[i] == 0L || !face.valid()) {
                continue;
            }
            if (delta[i] > 0L) {
                face.receive(fluid, delta[i]);
            } else {
                face.give(fluid, -delta[i]);
            }
            moved = true;
            last = face;
        }
        // Wiping happens after the loop whether or not anything moved, so commit always leaves the
        // journal empty.
        Arrays.fill(delta, 0L);
        Arrays.fill(staged, null);
        Arrays.fill(via, null);
        // Only the last face that moved fluid is notified, once, even when several faces staged.
        if (moved) {
            last.changed();
        }
    }

    /**
     * Drop every staged delta without committing.
     */
    void clear() {
        Arrays.fill(delta, 0L);
        Arrays.fill(staged, null);
        Arrays.fill(via, null);
    }

    /**
     * How much of {@code fluid} {@link #insertNow} would take: room across every tank that accepts
     * it, bounded by the face's {@link dev.golem.core.fluid.FluidMachine#demand demand}. Zero when the
     * face is invalid or the fluid is empty. Unjournaled.
     */
    static long insertableNow(FluidMachine face, Fluid fluid) {
        if (!face.valid() || fluid == Fluids.EMPTY) {
            return 0L;
        }
        long room = 0L;
        for (int i = 0; i < face.tanks(); i++) {
            if (face.accepts(i, fluid)) {
                // An overfull tank counts as zero room rather than cancelling other tanks' room.
                room += Math.max(0L, face.capacity(i) - face.amount(i));
            }
        }
        // This reads committed state only. Deltas staged in any journal are not seen.
        return Math.max(0L, Math.min(room, face.demand(fluid)));
    }

    /**
     * How much of {@code fluid} {@link #extractNow} would give: stock in every tank that provides it,
     * bounded by the face's availability. The dual of {@link #insertableNow}. Unjournaled.
     */
    static long extractableNow(FluidMachine face, Fluid fluid) {
        if (!face.valid() || fluid == Fluids.EMPTY) {
            return 0L;
        }
        long held = 0L;
        for (int i = 0; i < face.tanks(); i++) {
            if (face.provides(i, fluid)) {
                held += Math.max(0L, face.amount(i));
            }
        }
        return Math.max(0L, Math.min(held, face.available(fluid)));
    }

    /**
     * Insert straight into the committed tanks, unjournaled. Simulation skips the write and returns
     * what it would take.
     */
    static long insertNow(FluidMachine face, Fluid fluid, long maxMb, boolean simulate) {
        long amount = Math.min(maxMb, insertableNow(face, fluid));
        if (amount <= 0L) {
            return 0L;
        }
        if (simulate) {
            return amount;
        }
        // The result is what receive reports, which may be less than the quoted amount. changed()
        // fires only when something moved.
        long taken = face.receive(fluid, amount);
        if (taken > 0L) {
            face.changed();
        }
        return taken;
    }

    /** Extract {@link #extractableNow} straight from committed tanks; mirror of {@link #insertNow}. */
    static long extractNow(FluidMachine face, Fluid fluid, long maxMb, boolean simulate) {
        long amount = Math.min(maxMb, extractableNow(face, fluid));
        if (amount <= 0L) {
            return 0L;
        }
        if (simulate) {
            return amount;
        }
        long given = face.give(fluid, amount);
        if (given > 0L) {
            face.changed();
        }
        return given;
    }
}
