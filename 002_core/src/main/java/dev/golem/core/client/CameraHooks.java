package dev.golem.core.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Read hooks on where the third-person camera sits:
 *
 * <ul>
 *   <li>{@link #LOWER_THIRD_PERSON}: whether to lower the third-person camera;
 *   <li>{@link #DISTANCE}: adjust the third-person camera distance;
 *   <li>{@link #PITCH}: add a pitch offset to the view.
 * </ul>
 *
 * With no listener registered each query returns the default value.
 */
public final class CameraHooks {

    private CameraHooks() {}

    @FunctionalInterface
    public interface Hook {
        boolean lowerThirdPersonCamera(Player player);
    }

    public static final dev.golem.core.hook.Hook<Hook> LOWER_THIRD_PERSON = dev.golem.core.hook.Hook.notifying();

    /** Whether any listener is lowering the third-person camera. */
    public static boolean lowerThirdPersonCamera(Player player) {
        // A null player or no listeners gives false without asking anyone.
        if (player == null || LOWER_THIRD_PERSON.isEmpty()) return false;
        for (Hook listener : LOWER_THIRD_PERSON) {
            // The first listener that answers true wins, and the listeners after it are not asked.
            if (listener.lowerThirdPersonCamera(player)) return true;
        }
        return false;
    }

    @FunctionalInterface
    public interface Distance {
        float thirdPersonDistance(Player player, float distance);
    }

    public static final dev.golem.core.hook.Hook<Distance> DISTANCE = dev.golem.core.hook.Hook.notifying();

    /** The third-person camera distance, passed through every listener in turn. */
    public static float thirdPersonDistance(Entity entity, float distance) {
        // Non-player entities keep the given distance unchanged.
        if (!(entity instanceof Player player) || DISTANCE.isEmpty()) return distance;
        for (Distance listener : DISTANCE) {
            // Each listener gets the previous result, so order matters: from 4.0, doubling then
            // adding 1 gives 9.0, and the reverse gives 10.0.
            distance = listener.thirdPersonDistance(player, distance);
        }
        return distance;
    }

    @FunctionalInterface
    public interface Pitch {
        float pitchOffset(Entity entity);
    }

    public static final dev.golem.core.hook.Hook<Pitch> PITCH = dev.golem.core.hook.Hook.notifying();

    /** The sum of all listeners' pitch offsets. */
    public static float pitchOffset(Entity entity) {
        if (entity == null || PITCH.isEmpty()) return 0.0F;
        float offset = 0.0F;
        for (Pitch listener : PITCH) {
            // Offsets add up; for example 5.0 and -2.0 give 3.0.
            offset += listener.pitchOffset(entity);
        }
        return offset;
    }
}
