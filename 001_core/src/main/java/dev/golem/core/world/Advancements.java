package dev.golem.core.world;

import dev.golem.core.Ids;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;

/**
 * Reads and grants advancements by resource-id string.
 */
public final class Advancements {

    private Advancements() {}

    /** Whether the player has finished (earned) the advancement, or null when it is unknown. */
    public static Boolean isDone(ServerPlayer player, String advancement) {
        AdvancementHolder holder = player.level().getServer().getAdvancements().get(Ids.parse(advancement));
        // A null result means the id names no loaded advancement. getOrStartProgress may create a
        // progress entry for an advancement the player has never touched.
        return holder == null ? null : player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    /** Grants one criterion of the advancement. */
    public static void award(ServerPlayer player, String advancement, String criterion) {
        AdvancementHolder holder = player.level().getServer().getAdvancements().get(Ids.parse(advancement));
        // An unknown advancement id is ignored silently rather than thrown.
        if (holder != null) {
            player.getAdvancements().award(holder, criterion);
        }
    }
}
