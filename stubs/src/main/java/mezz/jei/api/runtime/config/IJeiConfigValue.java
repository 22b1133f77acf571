// Stand-in for JEI: mezz.jei.api.runtime.config.IJeiConfigValue, only what Golem Core uses.
package mezz.jei.api.runtime.config;

public interface IJeiConfigValue<T> {
    String getName();

    T getValue();
}
