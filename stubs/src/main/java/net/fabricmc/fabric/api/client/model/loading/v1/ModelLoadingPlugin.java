// Stand-in for Fabric: net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin, only what Golem Core uses.
package net.fabricmc.fabric.api.client.model.loading.v1;

public class ModelLoadingPlugin {
}
