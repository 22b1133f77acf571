package dev.golem.core.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.pathfinder.Path;

import org.jspecify.annotations.Nullable;

/**
 * Mob navigation for instructions.
 */
public final class Navigations {

    private Navigations() {}

    /** Move toward a fixed spot at the given speed multiplier. */
    public static boolean navigateTo(PathNavigation navigation, double x, double y, double z, double speed) {
        // This returns false when no path to the spot can be built.
        return navigation.moveTo(x, y, z, speed);
    }

    /** Chase an entity at the given speed multiplier. */
    public static boolean navigateTo(PathNavigation navigation, Entity target, double speed) {
        return navigation.moveTo(target, speed);
    }

    /** Follow a precomputed path (e.g. one previously created through this navigation) at the given speed multiplier. */
    public static boolean navigateTo(PathNavigation navigation, @Nullable Path path, double speed) {
        // A null path makes the navigation drop its current path and return false.
        return navigation.moveTo(path, speed);
    }

    /** Whether pathing may open doors. */
    public static void setCanOpenDoors(PathNavigation navigation, boolean canOpenDoors) {
        navigation.setCanOpenDoors(canOpenDoors);
    }
}
