// Stand-in for Minecraft 26.1: net.minecraft.advancements.AdvancementProgress, only what Golem Core uses.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

/** The criteria a player has met of one advancement; here one met criterion completes it. */
public class AdvancementProgress {
    private final Set<String> done = new HashSet<>();

    public boolean grantProgress(String criterion) {
        return done.add(criterion);
    }

    public boolean isDone() {
        return !done.isEmpty();
    }
}
