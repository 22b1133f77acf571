/*
 * Has no members, and the private constructor blocks instantiation.
 */
package dev.golem.core.mixin;

public final class MixinLegacyWeatherRender {
    private MixinLegacyWeatherRender() {
    }
}
