// Stand-in for Sable: dev.ryanhcode.sable.sublevel.ClientSubLevel, only what Golem Core uses.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.ClientSubLevelAccess;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

/** A sub-level on the client: its id, plot and render data. */
public class ClientSubLevel extends SubLevel implements ClientSubLevelAccess {
    private final UUID id = UUID.randomUUID();

    public ClientSubLevel(ClientLevel level, BoundingBox3i plot, Pose3d pose) {
        super(level, plot, pose);
    }

    public UUID getUniqueId() {
        return id;
    }

    /** The stand-in's host removes none. */
    public boolean isRemoved() {
        return false;
    }

    public Plot getPlot() {
        return this::plotBounds;
    }

    /** The stand-in draws every section of the plot. */
    public RenderData getRenderData() {
        BoundingBox3ic box = plotBounds();
        return () -> ((box.maxX() >> 4) - (box.minX() >> 4) + 1) * ((box.maxY() >> 4) - (box.minY() >> 4) + 1)
                * ((box.maxZ() >> 4) - (box.minZ() >> 4) + 1);
    }

    /** The stand-in keeps one pose, so between ticks the sub-level is where the tick left it. */
    @Override
    public Pose3dc renderPose(float partialTick) {
        return logicalPose();
    }

    /** The blocks the sub-level occupies in its plot. */
    public interface Plot {
        BoundingBox3ic getBoundingBox();
    }

    public interface RenderData {
        int getVisibleSectionCount();
    }
}
