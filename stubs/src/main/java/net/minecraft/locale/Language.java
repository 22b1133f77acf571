// Stand-in for Minecraft 26.1: net.minecraft.locale.Language, only what Golem Core uses.
package net.minecraft.locale;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** The current language; the stand-in starts with one that knows no keys. */
public abstract class Language {
    private static volatile Language instance = new Language() {
        @Override
        public String getOrDefault(String key, String fallback) {
            // Returns the fallback for every key, while the real starting language is loaded from
            // the game's bundled English strings.
            return fallback;
        }

        @Override
        public boolean has(String key) {
            return false;
        }

        @Override
        public boolean isDefaultRightToLeft() {
            return false;
        }

        @Override
        public FormattedCharSequence getVisualOrder(FormattedText text) {
            return FormattedCharSequence.EMPTY;
        }
    };

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public abstract String getOrDefault(String key, String fallback);

    public abstract boolean has(String key);

    public abstract boolean isDefaultRightToLeft();

    public abstract FormattedCharSequence getVisualOrder(FormattedText text);
}
