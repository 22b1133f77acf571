// Stand-in for NeoForge: net.neoforged.neoforge.common.SoundAction, only what Golem Core uses.
package net.neoforged.neoforge.common;

/** A named moment at which a fluid type plays a sound. */
public record SoundAction(String name) {
    public static SoundAction get(String name) {
        return new SoundAction(name);
    }
}
