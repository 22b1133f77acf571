package dev.golem.core.dejson;

/**
 * A declaration the tool refuses to emit.
 */
public final class DejsonException extends RuntimeException {
	/**
	 * This is unchecked, so builder chains and lambdas such as the one in Data.files can throw it
	 * without declaring it.
	 */
	public DejsonException(String message) {
		super(message);
	}
}
