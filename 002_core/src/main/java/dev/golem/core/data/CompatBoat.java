package dev.golem.core.data;

import dev.golem.core.world.BoatControl;
import dev.golem.core.world.BoatInputs;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** A {@link Boat} base. Implement {@link #controlBoat} to steer using the
 * {@link #inputLeft}/{@link #inputRight}/{@link #inputUp}/{@link #inputDown} handles.
 * Extend this in place of Boat. */
public abstract class CompatBoat extends Boat implements BoatControl {
    protected CompatBoat(EntityType<? extends Boat> type, Level level, Supplier<Item> dropItem) {
        // The supplier is passed to vanilla as the item this boat drops.
        super(type, level, dropItem);
    }

    /**
     * Steer. Use {@link #inputLeft}, {@link #inputRight}, {@link #inputUp}, and {@link #inputDown} for input.
     */
    protected abstract void controlBoat();

    // BoatControl hook; forwards to controlBoat().
    @Override
    public final void golem$controlBoat() {
        // This is final, so every BoatControl call reaches controlBoat.
        controlBoat();
    }

    protected final boolean inputLeft() {
        // The cast holds only if this object implements BoatInputs at runtime; otherwise it throws
        // ClassCastException. All four inputs rely on it.
        return ((BoatInputs) this).golem$inputLeft();
    }

    protected final boolean inputRight() {
        return ((BoatInputs) this).golem$inputRight();
    }

    protected final boolean inputUp() {
        return ((BoatInputs) this).golem$inputUp();
    }

    protected final boolean inputDown() {
        return ((BoatInputs) this).golem$inputDown();
    }
}
