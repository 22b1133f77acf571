// Stand-in for Jade: snownee.jade.api.Accessor, only what Golem Core uses.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** What the player looks at: the level, the hit, the target and the data the server sent for it. */
public abstract class Accessor<T extends HitResult> {
    private final Level level;
    private final T hit;
    private final CompoundTag serverData;

    protected Accessor(Level level, T hit, CompoundTag serverData) {
        this.level = level;
        this.hit = hit;
        this.serverData = serverData;
    }

    public Level getLevel() {
        return level;
    }

    public T getHitResult() {
        return hit;
    }

    public CompoundTag getServerData() {
        return serverData;
    }

    public abstract Object getTarget();
}
