package dev.golem.core.platform;

/**
 * The three-phase mod entry, listed on Fabric under the
 * {@value ModEntries#FABRIC_ENTRYPOINT} entrypoint.
 *
 * <ol>
 *   <li>{@link #substitute()} — replace other mods' definitions; runs
 *       for all entries first.</li>
 *   <li>{@link #declare()} — declare all of this entry's own content;
 *       runs for all entries before the batched vanilla flush.</li>
 *   <li>{@link #registered()} — runs after the flush; cross-mod wiring,
 *       events, data-driven side tables.</li>
 * </ol>
 * Register the entry content (not its wiring) in {@code declare()}, and
 * read the registrations in {@code registered()}.
 */
public interface ModEntry {
    /**
     * Phase 1: replace other mods' definitions.
     */
    default void substitute() {
    }

    /** Phase 2: declare all of this entry's own content. */
    void declare();

    /**
     * Phase 3: the batched vanilla flush has run and all entries have
     * declared. Cross-mod wiring, event handlers, and data-driven side
     * tables belong here.
     */
    default void registered() {
    }
}
