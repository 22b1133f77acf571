// Stand-in for Jade: snownee.jade.api.callback.JadeRayTraceCallback, only what Golem Core uses.
package snownee.jade.api.callback;

import net.minecraft.world.phys.HitResult;

import snownee.jade.api.Accessor;

@FunctionalInterface
public interface JadeRayTraceCallback {
    Accessor<?> onRayTrace(HitResult hitResult, Accessor<?> accessor, Accessor<?> originalAccessor);
}
