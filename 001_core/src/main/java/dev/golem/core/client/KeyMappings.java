package dev.golem.core.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.golem.core.Ids;
import dev.golem.core.harness.HarnessHooks;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

/**
 * Key mappings and the keyboard.
 *
 * <p>Each {@link KeyMapping.Category} is registered once per namespace and path and then reused.
 */
public final class KeyMappings {

    private KeyMappings() {}

    private static final Map<String, KeyMapping.Category> CATEGORIES = new HashMap<>();

    /** Add a key, a keyboard key by its GLFW code. */
    public static Mapping register(String namespace, String translationKey, int glfwKey, String categoryPath) {
        // The keyboard form of the overload, fixed to the KEYSYM type.
        return register(namespace, translationKey, InputConstants.Type.KEYSYM, glfwKey, categoryPath);
    }

    /** Add a key, a key or a mouse button. {@code categoryPath} namespaces the category under the module. */
    public static Mapping register(String namespace, String translationKey, InputConstants.Type type,
                                   int value, String categoryPath) {
        // The category is created on the first use of namespace:path; later keys in it reuse the
        // same object.
        KeyMapping.Category category = category(namespace, categoryPath);
        Mapping mapping = new Mapping(translationKey, type, value, category);
        // Registered through Fabric so the mapping lands in options.keyMappings, which
        // Mapping.isHeld scans.
        KeyMappingHelper.registerKeyMapping(mapping);
        return mapping;
    }

    /** Whether {@code mapping} sits on this mouse button, with no modifiers. */
    public static boolean matchesMouse(KeyMapping mapping, int button) {
        // The position plays no part in matching, so 0,0 is used. Modifiers 0 means no modifier
        // keys count.
        return mapping.matchesMouse(new MouseButtonEvent(0.0D, 0.0D, new MouseButtonInfo(button, 0)));
    }

    public static boolean isKeyDown(int glfwKey) {
        // Down in either the real window or the harness counts as down.
        return InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), glfwKey)
                || HarnessHooks.keyHeld(glfwKey);
    }

    public static boolean isHeld(KeyMapping mapping) {
        // Resolved from the current binding's save string, so a rebound key is the one that gets
        // checked.
        InputConstants.Key key = InputConstants.getKey(mapping.saveString());

        //Mouse buttons are read through MouseInput.
        if (key.getType() == InputConstants.Type.MOUSE) return MouseInput.isDown(key.getValue());

        if (key.getType() == InputConstants.Type.KEYSYM) {
            //A key the harness holds counts as down.
            if (HarnessHooks.keyHeld(key.getValue())) return true;
            return InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), key.getValue());
        }
        // Any type other than mouse or keyboard falls back to the mapping's own state.
        return mapping.isDown();
    }

    /**
     * A module's key mapping. {@link #isHeld()} also counts other bound mappings on the same key
     * that are down.
     */
    public static final class Mapping extends KeyMapping {

        Mapping(String name, InputConstants.Type type, int value, KeyMapping.Category category) {
            super(name, type, value, category);
        }

        public boolean isHeld() {
            // The mapping's own state is checked first. Other mappings on the same key are checked
            // only if it is not down.
            if (isDown()) return true;

            //Another mapping on the same key may have taken the press.
            for (KeyMapping other : Minecraft.getInstance().options.keyMappings) {
                // Unbound mappings are skipped, so they never count as sharing a key.
                if (other == this || other.isUnbound()) continue;
                if (!other.same(this)) continue;
                // Any bound mapping on the same key that is down makes this one held as well.
                if (other.isDown()) return true;
            }
            return false;
        }
    }

    /**
     * The category is registered once and then reused.
     */
    private static KeyMapping.Category category(String namespace, String path) {
        return CATEGORIES.computeIfAbsent(namespace + ":" + path,
                key -> KeyMapping.Category.register(Ids.of(namespace, path)));
    }
}
