// Stand-in for NeoForge: net.neoforged.neoforge.network.payload.AdvancedOpenScreenPayload, only what Golem Core uses.
package net.neoforged.neoforge.network.payload;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;

/** Opens a menu on the client with extra data written by the server. */
public record AdvancedOpenScreenPayload(int windowId, MenuType<?> menuType, Component name, byte[] additionalData)
        implements CustomPacketPayload {
    public static final Type<AdvancedOpenScreenPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("neoforge", "advanced_open_screen"));

    @Override
    public Type<AdvancedOpenScreenPayload> type() {
        return TYPE;
    }
}
