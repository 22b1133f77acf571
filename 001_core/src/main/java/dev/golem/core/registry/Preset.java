package dev.golem.core.registry;

/**
 * A reusable setup applied to a {@link Registrar.Handle}.
 */
@FunctionalInterface
public interface Preset {

    /** Applies itself to the handle. */
    void applyTo(Registrar.Handle<?> handle);

    /** This preset, then {@code next}. */
    default Preset and(Preset next) {
        // Both presets get the same handle. If this preset throws, next is not applied.
        return handle -> {
            applyTo(handle);
            next.applyTo(handle);
        };
    }
}
