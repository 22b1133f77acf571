// Stand-in for AE2: appeng.api.crafting.IPatternDetails, only what Golem Core uses.
package appeng.api.crafting;

public class IPatternDetails {
}
