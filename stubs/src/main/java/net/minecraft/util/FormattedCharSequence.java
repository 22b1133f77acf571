// Stand-in for Minecraft 26.1: net.minecraft.util.FormattedCharSequence, only what Golem Core uses.
package net.minecraft.util;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = new FormattedCharSequence() {
    };
}
