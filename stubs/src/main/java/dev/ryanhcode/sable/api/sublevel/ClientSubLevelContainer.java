// Stand-in for Sable: dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer, only what Golem Core uses.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ClientSubLevel;

/** The sub-levels of a client level. */
public interface ClientSubLevelContainer {
    Iterable<ClientSubLevel> getAllSubLevels();
}
