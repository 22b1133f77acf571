// Stand-in for gemrender: com.wf.gemrender.light.Lights, only what Golem Core uses.
package com.wf.gemrender.light;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.Identifier;

/** gemrender's light registry; keeps the callbacks it is given and runs them for each pass. */
public final class Lights {
    private static final List<Callback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static boolean shading;

    private Lights() {
    }

    @FunctionalInterface
    public interface Callback {
        void collect(LightSink sink, float partialTick);
    }

    public static void register(Callback callback) {
        CALLBACKS.add(callback);
    }

    public static boolean shading() {
        return shading;
    }

    public static LightCookie cookie(Identifier texture) {
        return new LightCookie(texture);
    }

    /** One light pass, as gemrender runs it each frame. */
    public static void collect(LightSink sink, float partialTick) {
        for (Callback callback : CALLBACKS) callback.collect(sink, partialTick);
    }
}
