package dev.golem.core.viewer;

import java.util.Objects;

/**
 * Names a category of recipes and ties it to the plain data the recipes are built from, which keeps the
 * core independent of any particular viewer.
 *
 * @param <T> the recipe type behind the category
 */
public final class ViewerType<T> {

	private final String namespace;
	private final String path;
	private final Class<T> recipeClass;

	private ViewerType(String namespace, String path, Class<T> recipeClass) {
		this.namespace = namespace;
		this.path = path;
		this.recipeClass = recipeClass;
	}

	/** Creates a type. */
	public static <T> ViewerType<T> create(String namespace, String path, Class<T> recipeClass) {
		// Nothing is cached. Two calls with the same arguments give distinct objects that are
		// still equal.
		return new ViewerType<>(namespace, path, recipeClass);
	}

	public String namespace() {
		return namespace;
	}

	public String path() {
		return path;
	}

	public Class<T> recipeClass() {
		return recipeClass;
	}

	/** {@code namespace:path}. */
	public String id() {
		return namespace + ":" + path;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ViewerType<?> that)) {
			return false;
		}
		// The recipe class is compared by identity, so the same namespace and path with another
		// class is a different type. This type's namespace and path must not be null.
		return this.namespace.equals(that.namespace) && this.path.equals(that.path) && this.recipeClass == that.recipeClass;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal types work as the same map key.
		return Objects.hash(namespace, path, recipeClass);
	}

	@Override
	public String toString() {
		return id();
	}
}
