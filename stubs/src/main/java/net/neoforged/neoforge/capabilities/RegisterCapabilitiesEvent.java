// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent, only what Golem Core uses.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        // This replaces a block's earlier provider; NeoForge keeps every provider and asks each in
        // turn.
        capability.register(provider, blocks);
    }

    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, Item... items) {
        capability.register(provider, items);
    }
}
