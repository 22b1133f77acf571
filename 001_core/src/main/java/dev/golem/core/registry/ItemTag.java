package dev.golem.core.registry;

/** An item tag id, split into namespace and path; the item counterpart of {@link EntityTag}. */
public record ItemTag(String namespace, String path) {
    public static ItemTag of(String id) {
        int colon = id.indexOf(':');
        // Same rules as EntityTag: "minecraft:logs" gives namespace "minecraft" and path "logs",
        // and ":logs" or "logs:" throws.
        if (colon <= 0 || colon == id.length() - 1) {
            throw new IllegalArgumentException("not a tag id: " + id);
        }
        return new ItemTag(id.substring(0, colon), id.substring(colon + 1));
    }
}
