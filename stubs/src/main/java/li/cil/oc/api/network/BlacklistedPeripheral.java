// Stand-in for OpenComputers: li.cil.oc.api.network.BlacklistedPeripheral, only what Golem Core uses.
package li.cil.oc.api.network;

/** A ComputerCraft peripheral that OpenComputers leaves alone when it says so. */
public interface BlacklistedPeripheral {
    boolean isPeripheralBlacklisted();
}
