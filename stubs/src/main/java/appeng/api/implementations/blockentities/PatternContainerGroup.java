// Stand-in for AE2: appeng.api.implementations.blockentities.PatternContainerGroup, only what Golem Core uses.
package appeng.api.implementations.blockentities;

import appeng.api.stacks.AEItemKey;

import java.util.List;

import net.minecraft.network.chat.Component;

public record PatternContainerGroup(AEItemKey icon, Component name, List<Component> tooltip) {
}
