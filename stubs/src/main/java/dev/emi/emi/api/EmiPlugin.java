// Stand-in for EMI: dev.emi.emi.api.EmiPlugin, only what Golem Core uses.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
