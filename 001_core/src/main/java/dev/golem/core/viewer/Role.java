package dev.golem.core.viewer;

/** How a slot takes part in a recipe. */
public enum Role {
	INPUT,
	OUTPUT,
	/**
	 * A slot for what the recipe is made at, apart from its inputs and outputs.
	 */
	CRAFTING_STATION
}
