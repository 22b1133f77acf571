// Stand-in for Minecraft 26.1: net.minecraft.world.entity.ai.navigation.PathNavigation, only what Golem Core uses.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.pathfinder.Path;

/** A mob's navigation; no path finding here, so every move request fails. */
public abstract class PathNavigation {
    private boolean canOpenDoors;

    public boolean moveTo(double x, double y, double z, double speed) {
        return false;
    }

    public boolean moveTo(Entity target, double speed) {
        return false;
    }

    public boolean moveTo(Path path, double speed) {
        return false;
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    public boolean canOpenDoors() {
        return canOpenDoors;
    }
}
