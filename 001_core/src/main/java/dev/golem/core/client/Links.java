package dev.golem.core.client;

import net.minecraft.util.Util;

/**
 * Opens web pages.
 */
public final class Links {

    private Links() {}

    public static void open(String url) {
        try {
            // Any exception is swallowed, so the call never throws to the caller.
            Util.getPlatform().openUri(url);
        } catch (Exception ignored) {
            //Failing to open the link is not an error.
        }
    }
}
