package dev.golem.core.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Camera and view hooks: lowering the third-person camera ([LOWER_THIRD_PERSON]),
 * pitch offsets ([PITCH]) and third-person distance ([DISTANCE]).
 *
 * LOWER_THIRD_PERSON is an OR across listeners. PITCH sums listener contributions.
 * DISTANCE passes the distance through each listener in turn; a listener leaves it
 * alone by returning the value it was given. */
public final class CameraHooks {
    private CameraHooks() {}

    /** Whether the third-person camera should be lowered for a player. */
    @FunctionalInterface
    public interface Hook { boolean lowerThirdPersonCamera(Player player); }

    public static final dev.golem.core.hook.Hook<Hook> LOWER_THIRD_PERSON = dev.golem.core.hook.Hook.notifying();

    /** True when any listener wants the third-person camera lowered.
     * A null [player] is always false. */
    public static boolean lowerThirdPersonCamera(Player player) {
        // Returns on the first listener that answers true; later listeners are not called.
        if (player == null || LOWER_THIRD_PERSON.isEmpty()) return false;
        for (Hook hook : LOWER_THIRD_PERSON) if (hook.lowerThirdPersonCamera(player)) return true;
        return false;
    }

    public static final dev.golem.core.hook.Hook<Distance> DISTANCE = dev.golem.core.hook.Hook.notifying();
    public static final dev.golem.core.hook.Hook<Pitch> PITCH = dev.golem.core.hook.Hook.notifying();

    public static float pitchOffset(Entity entity) {
        if (entity == null || PITCH.isEmpty()) return 0.0F;
        float offset = 0.0F;
        // Contributions add up: listeners returning 5 and -2 give an offset of 3.
        for (Pitch pitch : PITCH) offset += pitch.pitchOffset(entity);
        return offset;
    }

    /** Only players are adjusted; any other entity keeps [distance]. */
    public static float thirdPersonDistance(Entity entity, float distance) {
        // Non-player entities and an empty hook keep the incoming distance.
        if (!(entity instanceof Player player) || DISTANCE.isEmpty()) return distance;
        // Each listener gets the previous listener's result, so order matters. From 4, doubling
        // then adding 1 gives 9.
        for (Distance listener : DISTANCE) distance = listener.thirdPersonDistance(player, distance);
        return distance;
    }

    @FunctionalInterface
    public interface Distance {
        float thirdPersonDistance(Player player, float vanillaDistance);
    }

    /** Additional pitch for this entity this frame. Returning 0 is the no-op case. */
    @FunctionalInterface
    public interface Pitch {
        float pitchOffset(Entity entity);
    }
}
