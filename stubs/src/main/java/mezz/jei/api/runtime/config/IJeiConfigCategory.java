// Stand-in for JEI: mezz.jei.api.runtime.config.IJeiConfigCategory, only what Golem Core uses.
package mezz.jei.api.runtime.config;

import java.util.Collection;

public interface IJeiConfigCategory {
    String getName();

    Collection<? extends IJeiConfigValue<?>> getConfigValues();
}
