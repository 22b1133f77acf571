// Stand-in for Minecraft 26.1: net.minecraft.advancements.criterion.SimpleCriterionTrigger, only what Golem Core uses.
package net.minecraft.advancements.criterion;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/** Keeps each player's listeners; trigger awards those whose player predicate and test pass. */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final Map<ServerPlayer, Set<Listener<T>>> players = new WeakHashMap<>();

    @Override
    public synchronized void addPlayerListener(ServerPlayer player, Listener<T> listener) {
        players.computeIfAbsent(player, p -> new LinkedHashSet<>()).add(listener);
    }

    @Override
    public synchronized void removePlayerListener(ServerPlayer player, Listener<T> listener) {
        Set<Listener<T>> listeners = players.get(player);
        if (listeners != null && listeners.remove(listener) && listeners.isEmpty()) {
            players.remove(player);
        }
    }

    protected void trigger(ServerPlayer player, Predicate<T> test) {
        List<Listener<T>> matched = new ArrayList<>();
        synchronized (this) {
            Set<Listener<T>> listeners = players.get(player);
            if (listeners == null) return;
            for (Listener<T> listener : listeners) {
                T instance = listener.trigger();
                // The player predicate is tested against the player entity directly; Minecraft's
                // builds a loot context from the player and tests that.
                boolean playerMatches = instance.player().map(p -> p.matches(player)).orElse(true);
                if (playerMatches && test.test(instance)) matched.add(listener);
            }
        }
        matched.forEach(Listener::run);
    }

    public interface SimpleInstance {
        Optional<ContextAwarePredicate> player();
    }
}
