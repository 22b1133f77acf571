package dev.golem.core.registry;

/**
 * An entity type tag id, split into namespace and path.
 */
public record EntityTag(String namespace, String path) {
    public static EntityTag of(String id) {
        int colon = id.indexOf(':');
        // Rejects a missing colon, an empty namespace and an empty path. Only the first colon
        // splits the id, so "a:b:c" gives namespace "a" and path "b:c".
        if (colon <= 0 || colon == id.length() - 1) {
            throw new IllegalArgumentException("not a tag id: " + id);
        }
        return new EntityTag(id.substring(0, colon), id.substring(colon + 1));
    }
}
