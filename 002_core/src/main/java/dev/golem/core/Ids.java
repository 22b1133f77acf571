package dev.golem.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * String-to-loader-type bridge for persisted resource ids. Prefer {@link Identifier} at runtime;
 * parse ids at this boundary and stop carrying {@code "ns:path"} strings afterwards.
 */
public final class Ids {
    private Ids() {}

    /**
     * Maps vanilla item ids that were renamed upstream to their current names; every other id is
     * returned unchanged.
     */
    public static String canonicalItemId(String id) {
        // Only exact ids match, so other namespaces and spellings pass through unchanged. A null
        // id throws, as any string switch does.
        return switch (id) {
            case "minecraft:chain" -> "minecraft:iron_chain";
            case "minecraft:grass" -> "minecraft:short_grass";
            case "minecraft:scute" -> "minecraft:turtle_scute";
            default -> id;
        };
    }

    /**
     * For a vanilla item id missing from the item registry, the older id it was renamed from, when
     * that older id is registered; otherwise the id itself.
     */
    public static String nodeItemId(String id) {
        // Ids outside the vanilla namespace are never rewritten.
        if (!id.startsWith("minecraft:")) {
            return id;
        }
        // A registered id is kept as it is; only unknown vanilla ids are repaired.
        if (BuiltInRegistries.ITEM.containsKey(parse(id))) {
            return id;
        }
        // This reverses canonicalItemId. For example, "minecraft:iron_chain" becomes
        // "minecraft:chain" when only the old name is registered.
        for (String old : new String[] {"minecraft:chain", "minecraft:grass", "minecraft:scute"}) {
            if (canonicalItemId(old).equals(id) && BuiltInRegistries.ITEM.containsKey(parse(old))) {
                return old;
            }
        }
        return id;
    }

    /**
     * Same repair policy as {@link #nodeItemId}, checked against the block registry: a vanilla block
     * id missing there falls back to its registered older name, if any.
     */
    public static String nodeBlockId(String id) {
        if (!id.startsWith("minecraft:")) {
            return id;
        }
        if (BuiltInRegistries.BLOCK.containsKey(parse(id))) {
            return id;
        }
        // Scute is left out here, so only the chain and grass renames are reversed for blocks,
        // still using the item rename table.
        for (String old : new String[] {"minecraft:chain", "minecraft:grass"}) {
            if (canonicalItemId(old).equals(id) && BuiltInRegistries.BLOCK.containsKey(parse(old))) {
                return old;
            }
        }
        return id;
    }

    /** Vanilla item tags removed upstream. */
    public static boolean isRetiredVanillaItemTag(String id) {
        return switch (id) {
            case "minecraft:tools", "minecraft:enchantable/sword" -> true;
            default -> false;
        };
    }

    public static Identifier of(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }

    /** Parses a full "namespace:path" string into an {@link Identifier}. */
    public static Identifier parse(String id) {
        return Identifier.parse(id);
    }

    public static Identifier minecraft(String path) {
        return of("minecraft", path);
    }

    /** The {@link Identifier} behind a registered object key. */
    public static Identifier keyId(ResourceKey<?> key) {
        return key.identifier();
    }
}
