// Stand-in for Minecraft 26.1: net.minecraft.client.KeyMapping, only what Golem Core uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.resources.Identifier;

/** A named binding to one key, with its held state and its buffered presses. */
public class KeyMapping {
    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    /**
     * Minecraft's constructor also records each mapping in static tables by name and by key; this
     * stub keeps no such tables.
     */
    public KeyMapping(String name, InputConstants.Type type, int code, Category category) {
        this.name = name;
        this.key = type.getOrCreate(code);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public String saveString() {
        return key.getName();
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public boolean same(KeyMapping other) {
        return key.equals(other.key);
    }

    public boolean isDown() {
        return isDown;
    }

    /** Pressing also buffers one click. */
    public void setDown(boolean down) {
        // Minecraft's setDown only sets the held state, and its presses are counted by a separate
        // static click method; here a press is counted in setDown.
        if (down && !isDown) {
            clickCount++;
        }
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent event) {
        // Only key-code bindings match here; Minecraft also matches a scancode binding by the
        // event's scancode when the key code is unknown.
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == event.key();
    }

    public boolean matchesMouse(MouseButtonEvent event) {
        return key.getType() == InputConstants.Type.MOUSE && key.getValue() == event.button();
    }

    /** A key-mapping category; an id can be registered once. */
    public record Category(Identifier id) {
        private static final Set<Identifier> REGISTERED = new HashSet<>();

        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));

        public static Category register(Identifier id) {
            synchronized (REGISTERED) {
                if (!REGISTERED.add(id)) {
                    throw new IllegalArgumentException("Key mapping category " + id + " is already registered");
                }
            }
            return new Category(id);
        }
    }
}
