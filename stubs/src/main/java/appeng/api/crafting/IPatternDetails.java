// Stand-in for AE2: appeng.api.crafting.IPatternDetails, only what Golem Core uses.
package appeng.api.crafting;

import appeng.api.stacks.GenericStack;

/** A decoded crafting pattern. */
public interface IPatternDetails {
    /** The main output, or null when the pattern has none. */
    GenericStack getPrimaryOutput();
}
