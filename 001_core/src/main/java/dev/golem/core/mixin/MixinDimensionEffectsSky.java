/*
 * An empty final class; its private constructor blocks outside instances and it declares no other
 * members.
 */
package dev.golem.core.mixin;

public final class MixinDimensionEffectsSky {

    private MixinDimensionEffectsSky() {}
}
