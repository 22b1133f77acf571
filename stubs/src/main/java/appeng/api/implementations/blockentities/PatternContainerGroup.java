// Stand-in for AE2: appeng.api.implementations.blockentities.PatternContainerGroup, only what Golem Core uses.
package appeng.api.implementations.blockentities;

public class PatternContainerGroup {
}
