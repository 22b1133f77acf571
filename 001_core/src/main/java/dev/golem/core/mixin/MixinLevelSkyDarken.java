/*
 * Contains no members; the private constructor keeps it from being instantiated.
 */
package dev.golem.core.mixin;

public final class MixinLevelSkyDarken {
    private MixinLevelSkyDarken() {
    }
}
