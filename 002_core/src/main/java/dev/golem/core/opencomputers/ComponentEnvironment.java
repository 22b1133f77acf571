package dev.golem.core.opencomputers;

import dev.golem.core.computer.ComponentMethods;
import dev.golem.core.computer.ComputerComponent;

import li.cil.oc.api.Network;
import li.cil.oc.api.machine.Arguments;
import li.cil.oc.api.machine.Context;
import li.cil.oc.api.network.Component;
import li.cil.oc.api.network.ManagedEnvironment;
import li.cil.oc.api.network.ManagedPeripheral;
import li.cil.oc.api.network.Node;
import li.cil.oc.api.network.SidedEnvironment;
import li.cil.oc.api.network.Visibility;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/** The OpenComputers mirror of one {@link ComputerComponent}: a managed environment that is also
 *  sided, whose node is an OC component named after the component's type and publishing its
 *  {@link ComponentMethods}. */
final class ComponentEnvironment implements ManagedEnvironment, SidedEnvironment, ManagedPeripheral {
    private final ComputerComponent component;
    /** Captured once, like the ComputerCraft peripheral, so method names stay fixed. */
    private final ComponentMethods methods;
    private final Component node;

    ComponentEnvironment(ComputerComponent component) {
        this.component = component;
        this.methods = component.methods();
        this.node = Network.newNode(this, Visibility.Network)
                .withComponent(component.type(), Visibility.Network)
                .create();
    }

    @Override
    public Node node() {
        return node;
    }

    ComputerComponent component() {
        return component;
    }

    @Override
    public Node sidedNode(Direction side) {
        // One node serves every side.
        return node;
    }

    @Override
    public boolean canConnect(Direction side) {
        return true;
    }

    @Override
    public String[] methods() {
        return methods.names();
    }

    @Override
    public @Nullable Object[] invoke(String method, Context context, Arguments arguments) throws Exception {
        int index = methods.indexOf(method);
        if (index < 0) throw new NoSuchMethodException("no method " + method + " on " + component.type());
        return methods.call(component, index, arguments.toArray());
    }
}
