// Stand-in for Sable: dev.ryanhcode.sable.sublevel.ClientSubLevel, only what Golem Core uses.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.ClientSubLevelAccess;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;

import java.util.UUID;

/** A sub-level on the client: its id, plot and render data. */
public abstract class ClientSubLevel implements ClientSubLevelAccess {
    public abstract UUID getUniqueId();

    public abstract boolean isRemoved();

    public abstract Plot getPlot();

    public abstract RenderData getRenderData();

    /** The blocks the sub-level occupies in its plot. */
    public interface Plot {
        BoundingBox3ic getBoundingBox();
    }

    public interface RenderData {
        int getVisibleSectionCount();
    }
}
