// Stand-in for Fabric: net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking, only what Golem Core uses.
package net.fabricmc.fabric.api.client.networking.v1;

public class ClientPlayNetworking {
}
