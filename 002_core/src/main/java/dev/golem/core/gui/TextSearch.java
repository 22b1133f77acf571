package dev.golem.core.gui;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Substring match that delegates to the JEI Characters matcher when that library is present, and
 * falls back to a plain substring match otherwise.
 */
public final class TextSearch {
    /**
     * The library's matcher, resolved reflectively so that it stays an optional dependency.
     * {@code null} when the library is not installed.
     */
    private static final MethodHandle JECH_CONTAINS;

    static {
        MethodHandle contains = null;
        try {
            Class<?> match = Class.forName("me.towdium.jecharacters.utils.Match");
            // A missing class, a missing or differently typed method, or a linkage failure leaves
            // the handle null.
            contains = MethodHandles.publicLookup().findStatic(match, "contains",
                    MethodType.methodType(boolean.class, String.class, CharSequence.class));
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }
        JECH_CONTAINS = contains;
    }

    private TextSearch() {
    }

    public static boolean contains(String text, String query) {
        // An empty query skips the library and uses String.contains, which is true for any text.
        if (JECH_CONTAINS == null || query.isEmpty()) {
            return text.contains(query);
        }
        try {
            return (boolean) JECH_CONTAINS.invoke(text, (CharSequence) query);
        } catch (Throwable ignored) {
            // Any exception or error from the library call falls back to a plain substring match.
            return text.contains(query);
        }
    }
}
