// Stand-in for AE2: appeng.api.config.Actionable, only what Golem Core uses.
package appeng.api.config;

public enum Actionable {
    MODULATE,
    SIMULATE
}
