// Stand-in for Minecraft 26.1: net.minecraft.util.ExtraCodecs, only what Golem Core uses.
package net.minecraft.util;

public class ExtraCodecs {
    /** Any JSON value as it is. */
    public static final com.mojang.serialization.Codec<com.google.gson.JsonElement> JSON =
            com.mojang.serialization.Codec.PASSTHROUGH.xmap(
                    dynamic -> dynamic.convert(com.mojang.serialization.JsonOps.INSTANCE).getValue(),
                    json -> new com.mojang.serialization.Dynamic<>(com.mojang.serialization.JsonOps.INSTANCE, json));

    /** An element id, or a tag id when {@code tag} is set. */
    public record TagOrElementLocation(net.minecraft.resources.Identifier id, boolean tag) {
    }

    /** Ids bound to values as they are registered. */
    public static class LateBoundIdMapper<I, V> {
        private final java.util.Map<I, V> byId = new java.util.LinkedHashMap<>();

        public LateBoundIdMapper<I, V> put(I id, V value) {
            byId.put(id, value);
            return this;
        }
    }
}
