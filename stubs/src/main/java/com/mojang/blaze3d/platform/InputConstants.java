// Stand-in for Minecraft 26.1: com.mojang.blaze3d.platform.InputConstants, only what Golem Core uses.
package com.mojang.blaze3d.platform;

/** Keys by input type and code. The stand-in has no real window, so no key reads as down. */
public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    public static boolean isKeyDown(Window window, int key) {
        return false;
    }

    /** The key a {@link Key#getName() name} stands for, or {@link #UNKNOWN}. */
    public static Key getKey(String name) {
        for (Type type : Type.values()) {
            String prefix = type.prefix + ".";
            if (name.startsWith(prefix)) {
                try {
                    return type.getOrCreate(Integer.parseInt(name.substring(prefix.length())));
                } catch (NumberFormatException ignored) {
                    return UNKNOWN;
                }
            }
        }
        return UNKNOWN;
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int code) {
            return new Key(this, code);
        }
    }

    public record Key(Type type, int value) {
        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return type.prefix + "." + value;
        }
    }
}
