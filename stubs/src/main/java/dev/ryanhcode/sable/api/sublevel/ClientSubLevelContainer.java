// Stand-in for Sable: dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer, only what Golem Core uses.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import java.util.ArrayList;
import java.util.List;

/** The sub-levels of a client level. */
public class ClientSubLevelContainer extends SubLevelContainer {
    @Override
    public Iterable<ClientSubLevel> getAllSubLevels() {
        List<ClientSubLevel> all = new ArrayList<>();
        super.getAllSubLevels().forEach(subLevel -> {
            if (subLevel instanceof ClientSubLevel client) all.add(client);
        });
        return all;
    }
}
