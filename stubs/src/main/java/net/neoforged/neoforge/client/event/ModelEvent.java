// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ModelEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

public class ModelEvent {
    /** Fired after baking; listeners may replace entries of the result in place. */
    public static class ModifyBakingResult extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
        private final net.minecraft.client.resources.model.ModelBakery.BakingResult bakingResult;

        public ModifyBakingResult(net.minecraft.client.resources.model.ModelBakery.BakingResult bakingResult) {
            this.bakingResult = bakingResult;
        }

        public net.minecraft.client.resources.model.ModelBakery.BakingResult getBakingResult() {
            return bakingResult;
        }
    }

    /** Keeps the model loaders registered with it, by id; an id can be registered once. */
    public static class RegisterLoaders extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
        private final java.util.Map<net.minecraft.resources.Identifier, net.neoforged.neoforge.client.model.UnbakedModelLoader<?>> loaders =
                new java.util.LinkedHashMap<>();

        public void register(net.minecraft.resources.Identifier key, net.neoforged.neoforge.client.model.UnbakedModelLoader<?> loader) {
            if (loaders.putIfAbsent(key, loader) != null) {
                throw new IllegalStateException("Model loader " + key + " is already registered");
            }
        }

        public java.util.Map<net.minecraft.resources.Identifier, net.neoforged.neoforge.client.model.UnbakedModelLoader<?>> getLoaders() {
            return loaders;
        }
    }
}
