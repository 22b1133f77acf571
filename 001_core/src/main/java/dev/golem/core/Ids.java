package dev.golem.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Resource-id helpers, including the vanilla item and block renames Golem Core knows. */
public final class Ids {
    private Ids() {}

    /** Translate an id a mod may have written in its older name to the current name,
     * leaving any other id untouched. */
    public static String canonicalItemId(String id) {
        // Only exact full ids match: "chain" without a namespace, or any other id, passes through
        // unchanged.
        return switch (id) {
            case "minecraft:chain" -> "minecraft:iron_chain";
            case "minecraft:grass" -> "minecraft:short_grass";
            case "minecraft:scute" -> "minecraft:turtle_scute";
            default -> id;
        };
    }

    /** For a vanilla item id the running registry doesn't know, the older id it was renamed
     * from if that one is registered; otherwise the id unchanged. */
    public static String nodeItemId(String id) {
        // Ids outside minecraft:, and ids the registry already has, come back unchanged. E.g.
        // "minecraft:iron_chain" on a registry holding only "minecraft:chain" yields
        // "minecraft:chain".
        if (!id.startsWith("minecraft:") || BuiltInRegistries.ITEM.containsKey(parse(id))) return id;
        // The old names listed here must stay in step with the cases in canonicalItemId.
        for (String old : new String[] { "minecraft:chain", "minecraft:grass", "minecraft:scute" }) {
            if (canonicalItemId(old).equals(id) && BuiltInRegistries.ITEM.containsKey(parse(old))) {
                return old;
            }
        }
        return id;
    }

    /** The block-id analogue of [nodeItemId]. */
    public static String nodeBlockId(String id) {
        if (!id.startsWith("minecraft:") || BuiltInRegistries.BLOCK.containsKey(parse(id))) return id;
        // Only chain and grass are tried as blocks; their new names come from the same
        // canonicalItemId table.
        for (String old : new String[] { "minecraft:chain", "minecraft:grass" }) {
            if (canonicalItemId(old).equals(id) && BuiltInRegistries.BLOCK.containsKey(parse(old))) {
                return old;
            }
        }
        return id;
    }

    /** Whether the id names a vanilla item tag the game has since dropped. */
    public static boolean isRetiredVanillaItemTag(String id) {
        return switch (id) {
            // Exact string match only; any other tag id, including ones in these paths, is not
            // retired.
            case "minecraft:tools", "minecraft:enchantable/sword" -> true;
            default -> false;
        };
    }

    /** Build an id from a namespace and a path. */
    public static Identifier of(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }

    /** Parse a full `namespace:path` string into an `Identifier`. */
    public static Identifier parse(String id) {
        return Identifier.parse(id);
    }

    /** The vanilla (`minecraft:`) namespace, the most common case. */
    public static Identifier minecraft(String path) {
        return of("minecraft", path);
    }

    /** The id of a registry key. */
    public static Identifier keyId(ResourceKey<?> key) {
        return key.identifier();
    }
}
