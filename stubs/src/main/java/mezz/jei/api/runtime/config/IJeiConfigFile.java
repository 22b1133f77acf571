// Stand-in for JEI: mezz.jei.api.runtime.config.IJeiConfigFile, only what Golem Core uses.
package mezz.jei.api.runtime.config;

import java.util.List;

public interface IJeiConfigFile {
    List<? extends IJeiConfigCategory> getCategories();
}
