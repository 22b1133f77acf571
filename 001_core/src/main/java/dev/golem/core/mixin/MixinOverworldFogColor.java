package dev.golem.core.mixin;

public final class MixinOverworldFogColor {
    private MixinOverworldFogColor() {
    }
}
