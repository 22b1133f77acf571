// Stand-in for Fabric: net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry, only what Golem Core uses.
package net.fabricmc.fabric.api.networking.v1;

public class PayloadTypeRegistry {
}
