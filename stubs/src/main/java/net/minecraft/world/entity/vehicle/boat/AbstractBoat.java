// Stand-in for Minecraft 26.1: net.minecraft.world.entity.vehicle.boat.AbstractBoat, only what Golem Core uses.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A boat or raft: its steering inputs and the tick step that turns them into motion. */
public abstract class AbstractBoat extends Entity {
    private boolean inputLeft;
    private boolean inputRight;
    private boolean inputUp;
    private boolean inputDown;

    protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level) {
        super(type, level);
    }

    public void setInput(boolean left, boolean right, boolean up, boolean down) {
        inputLeft = left;
        inputRight = right;
        inputUp = up;
        inputDown = down;
    }

    /** Steers from the inputs; the stand-in has no physics, so nothing moves. */
    private void controlBoat() {
    }
}
