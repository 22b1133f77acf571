/*
 * A final class with no members that cannot be instantiated from outside.
 */
package dev.golem.core.world;

final class StackTemplate {
    private StackTemplate() {
    }
}
