// Stand-in for Sable: dev.ryanhcode.sable.api.sublevel.SubLevelContainer, only what Golem Core uses.
package dev.ryanhcode.sable.api.sublevel;

import net.minecraft.client.multiplayer.ClientLevel;

import org.jspecify.annotations.Nullable;

/** A level's sub-levels. */
public class SubLevelContainer {
    /** The client level's container; the stand-in's levels have none. */
    public static @Nullable ClientSubLevelContainer getContainer(ClientLevel level) {
        return null;
    }
}
