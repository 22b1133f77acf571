/*
 * Holds no members, and its private constructor prevents any instance.
 */
package dev.golem.core.mixin;

public final class MixinLegacyCloudRender {
    private MixinLegacyCloudRender() {
    }
}
