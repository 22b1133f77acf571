package dev.golem.core.client;

/**
 * Render-layer declaration for a namespace's blocks. Currently a no-op.
 */
public final class BlockLayers {

    private BlockLayers() {}

    /**
     * Any namespace is accepted and nothing happens.
     */
    public static void install(String namespace) {}
}
