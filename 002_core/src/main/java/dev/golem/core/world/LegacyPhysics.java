/*
 * Declares three attributes on a DeferredRegister in the golemcore namespace and exposes
 * isBackported so the attribute supplier mixin can recognise them. The static initializer does the
 * registering, so init only has to be called to load the class. GRAVITY is registered only when
 * the loader is Fabric and is null otherwise.
 */
package dev.golem.core.world;

import dev.golem.core.GolemCore;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_7924;

/**
 * Gravity, safe fall distance and fall damage multiplier as registered attributes.
 * Gravity is only registered on Fabric.
 */
public final class LegacyPhysics {

    private static final DeferredRegister<class_1320> ATTRIBUTES =
            DeferredRegister.create(() -> class_7924.field_41251, "golemcore");

    /**
     * The default of 0.08 equals the constant the gravity mixin replaces, so an unmodified
     * attribute keeps the same value.
     */
    public static final RegistryObject<class_1320> GRAVITY = GolemCore.loader() == GolemCore.Loader.FABRIC
            ? ATTRIBUTES.register("generic.gravity", () ->
                    (class_1320) new class_1329("attribute.name.generic.gravity", 0.08, -1.0, 1.0)
                            .method_26829(true))
            : null;

    public static final RegistryObject<class_1320> SAFE_FALL_DISTANCE = ATTRIBUTES.register("generic.safe_fall_distance", () ->
            (class_1320) new class_1329("attribute.name.generic.safe_fall_distance", 3.0, -1024.0, 1024.0)
                    .method_26829(true));

    public static final RegistryObject<class_1320> FALL_DAMAGE_MULTIPLIER = ATTRIBUTES.register("generic.fall_damage_multiplier", () ->
            (class_1320) new class_1329("attribute.name.generic.fall_damage_multiplier", 1.0, 0.0, 100.0)
                    .method_26829(true));

    private LegacyPhysics() {
    }

    public static void init() {
        // class-init registers the attributes
    }

    public static boolean isBackported(class_1320 attribute) {
        // Compares by identity with each registered attribute. A null GRAVITY is skipped, so on
        // other loaders only the two fall attributes match.
        return (GRAVITY != null && attribute == GRAVITY.get())
                || attribute == SAFE_FALL_DISTANCE.get()
                || attribute == FALL_DAMAGE_MULTIPLIER.get();
    }
}
