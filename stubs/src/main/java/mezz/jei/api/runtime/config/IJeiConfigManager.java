// Stand-in for JEI: mezz.jei.api.runtime.config.IJeiConfigManager, only what Golem Core uses.
package mezz.jei.api.runtime.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Keeps the config files it is given. */
public class IJeiConfigManager {
    public final List<IJeiConfigFile> files = new ArrayList<>();

    public Collection<IJeiConfigFile> getConfigFiles() {
        return files;
    }
}
