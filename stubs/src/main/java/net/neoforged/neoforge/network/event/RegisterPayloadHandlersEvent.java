// Stand-in for NeoForge: net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent, only what Golem Core uses.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistration;

/** Collects the payloads registered through its registrars. */
public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    private final List<PayloadRegistration<?>> registrations = new ArrayList<>();

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version, registrations);
    }

    /** Every payload registered so far, in order. */
    public List<PayloadRegistration<?>> getRegistrations() {
        return registrations;
    }
}
