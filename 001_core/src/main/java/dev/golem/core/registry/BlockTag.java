/*
 * Holds a block tag id as separate namespace and path strings, offers constants for a few vanilla
 * tags, and parses `namespace:path` text into a record.
 */
package dev.golem.core.registry;

/**
 * A block tag reference spelled purely in registry strings.
 */
public record BlockTag(String namespace, String path) {
    public static final BlockTag PICKAXE = new BlockTag("minecraft", "mineable/pickaxe");
    public static final BlockTag AXE = new BlockTag("minecraft", "mineable/axe");
    public static final BlockTag SHOVEL = new BlockTag("minecraft", "mineable/shovel");
    public static final BlockTag HOE = new BlockTag("minecraft", "mineable/hoe");
    public static final BlockTag NEEDS_IRON_TOOL = new BlockTag("minecraft", "needs_iron_tool");
    public static final BlockTag CLIMBABLE = new BlockTag("minecraft", "climbable");

    /** A tag parsed from a {@code namespace:path} id string. */
    public static BlockTag of(String id) {
        int colon = id.indexOf(':');
        // Rejects a missing colon (index -1), an empty namespace (index 0) and an empty path
        // (trailing colon); "minecraft:climbable" has its colon at 9 and passes.
        if (colon <= 0 || colon == id.length() - 1) {
            throw new IllegalArgumentException("not a tag id: " + id);
        }
        // Splits at the first colon only, so any later colons stay in the path.
        return new BlockTag(id.substring(0, colon), id.substring(colon + 1));
    }
}
