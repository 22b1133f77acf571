package dev.golem.core.client;

/** Block render-layer assignment hook. */
public final class BlockLayers {
    /**
     * No instances; install(namespace) takes no action on this loader.
     */
    private BlockLayers() {}

    /** Does nothing here. */
    public static void install(String namespace) {
    }
}
