// Stand-in for Fabric: net.fabricmc.fabric.api.client.model.loading.v1.UnbakedModelDeserializer, only what Golem Core uses.
package net.fabricmc.fabric.api.client.model.loading.v1;

public class UnbakedModelDeserializer {
}
