package dev.golem.core.opencomputers;

import dev.golem.core.computer.ComputerComponent;
import dev.golem.core.computer.ComputerCraftPeripheral;

import li.cil.oc.api.network.BlacklistedPeripheral;

/** A ComputerCraft peripheral that declares itself a {@code BlacklistedPeripheral}, so
 *  OpenComputers does not bridge it onto its own network. */
public final class UnbridgedPeripheral
        extends ComputerCraftPeripheral
        implements BlacklistedPeripheral {
    public UnbridgedPeripheral(ComputerComponent component) {
        super(component);
    }

    @Override
    public boolean isPeripheralBlacklisted() {
        // Always true, so no instance is bridged onto OpenComputers' network, whatever its
        // component.
        return true;
    }
}
