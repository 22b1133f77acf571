package dev.golem.core.world;

/**
 * Opaque token passed to {@code appendCompatHoverText} overrides; it carries no state.
 */
public final class CompatTooltipContext {
	/**
	 * The private constructor keeps this the only instance.
	 */
	static final CompatTooltipContext INSTANCE = new CompatTooltipContext();

	private CompatTooltipContext() {}
}
