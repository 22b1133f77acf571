package dev.golem.core.computer;

/** A live port exposed to a computer. */
public interface ComputerComponent {
	String type();

	Object target();

	/**
	 * Resolved from the runtime class and cached for each class.
	 */
	default ComponentMethods methods() {
		return ComponentMethods.of(getClass());
	}
}
