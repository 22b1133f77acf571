// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;

/** A mob's spawn is finalized; a cancelled spawn leaves the mob out of the world. */
public class FinalizeSpawnEvent extends MobSpawnEvent {
    private final EntitySpawnReason spawnType;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(Mob mob, ServerLevelAccessor level, EntitySpawnReason spawnType) {
        super(mob, level);
        this.spawnType = spawnType;
    }

    public EntitySpawnReason getSpawnType() {
        return spawnType;
    }

    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }

    public void setSpawnCancelled(boolean cancel) {
        this.spawnCancelled = cancel;
    }
}
