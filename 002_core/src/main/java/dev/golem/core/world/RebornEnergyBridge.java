package dev.golem.core.world;

/** The Reborn Energy bridge; empty on this loader. */
final class RebornEnergyBridge {
    /**
     * It cannot be instantiated and has no members.
     */
    private RebornEnergyBridge() {}
}
