// Stand-in for NeoForge: net.neoforged.neoforge.event.level.LevelEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event {
    private final Level level;

    protected LevelEvent(Level level) {
        this.level = level;
    }

    /**
     * Gives a Level here, where NeoForge's LevelEvent gives a LevelAccessor.
     */
    public Level getLevel() {
        return level;
    }

    public static class Unload extends LevelEvent {
        public Unload(Level level) {
            super(level);
        }
    }

    /** The mobs that may spawn at a position are being listed. */
    public static class PotentialSpawns extends LevelEvent {
        private final MobCategory mobCategory;
        private final BlockPos pos;

        public PotentialSpawns(Level level, MobCategory mobCategory, BlockPos pos) {
            super(level);
            this.mobCategory = mobCategory;
            this.pos = pos;
        }

        public MobCategory getMobCategory() {
            return mobCategory;
        }

        public BlockPos getPos() {
            return pos;
        }
    }
}
