/*
 * Holds nothing: a private constructor and no members, so no instance exists.
 */
package dev.golem.core.world;

final class LootJson {
    private LootJson() {}
}
