// Stand-in for Minecraft 26.1: net.minecraft.nbt.EndTag, only what Golem Core uses.
package net.minecraft.nbt;

/** The empty tag. */
public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override
    public EndTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return "END";
    }
}
