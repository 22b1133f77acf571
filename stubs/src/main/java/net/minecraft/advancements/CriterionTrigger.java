// Stand-in for Minecraft 26.1: net.minecraft.advancements.CriterionTrigger, only what Golem Core uses.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

import net.minecraft.server.level.ServerPlayer;

/**
 * A trigger type. Criteria wait on it as listeners, per player; the player stands in for the
 * player's advancement progress.
 */
public interface CriterionTrigger<T> {
    void addPlayerListener(ServerPlayer player, Listener<T> listener);

    void removePlayerListener(ServerPlayer player, Listener<T> listener);

    Codec<T> codec();

    /** A criterion waiting on a trigger: its conditions and what awarding it does. */
    record Listener<T>(T trigger, Runnable award) {
        public void run() {
            award.run();
        }
    }
}
