/*
 * Keeps one gain per sound category, indexed by SoundSource ordinal and starting at 1.0; setting a
 * gain stores it and then asks the client sound engine, reached through the accessor and Refresh
 * casts, to reapply that category's volume.
 */
package dev.golem.core.client;

import dev.golem.core.mixin.SoundManagerAccess;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;

public final class CategoryGains {
    private static final float[] GAINS = new float[SoundSource.values().length];

    static {
        Arrays.fill(GAINS, 1.0F);
    }

    private CategoryGains() {
    }

    public static float gain(SoundSource source) {
        return GAINS[source.ordinal()];
    }

    public static void set(SoundSource source, float gain) {
        // Clamped to 0..1, so 1.7 stores 1.0 and -0.2 stores 0.0.
        GAINS[source.ordinal()] = Math.max(0.0F, Math.min(1.0F, gain));
        ((Refresh) ((SoundManagerAccess) Minecraft.getInstance().getSoundManager()).golem$soundEngine())
                .golem$refreshCategoryVolume(source);
    }

    public interface Refresh {
        void golem$refreshCategoryVolume(SoundSource source);
    }
}
