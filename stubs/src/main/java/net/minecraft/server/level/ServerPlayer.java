// Stand-in for Minecraft 26.1: net.minecraft.server.level.ServerPlayer, only what Golem Core uses.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelData;

public class ServerPlayer extends Player {
    private final ServerStatsCounter stats = new ServerStatsCounter();
    /** Set when the player joins through the player list; null before. */
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    private int containerCounter;
    /** The extra data sent with the last menu opened, as the client would read it; null before. */
    public net.minecraft.network.RegistryFriendlyByteBuf lastMenuData;

    /** Opens the provider's menu and keeps the extra data written for the client. */
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider,
            java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return java.util.OptionalInt.empty();
        }
        net.minecraft.network.RegistryFriendlyByteBuf data = new net.minecraft.network.RegistryFriendlyByteBuf(
                io.netty.buffer.Unpooled.buffer(), level().registryAccess());
        extraData.accept(data);
        lastMenuData = data;
        containerMenu = menu;
        return java.util.OptionalInt.of(containerCounter);
    }

    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider, net.minecraft.core.BlockPos pos) {
        return openMenu(provider, data -> data.writeBlockPos(pos));
    }

    private RespawnConfig respawnConfig;

    /** The stored respawn point, null when none is set. */
    public RespawnConfig getRespawnConfig() {
        return respawnConfig;
    }

    public void setRespawnPosition(RespawnConfig config, boolean showMessage) {
        this.respawnConfig = config;
    }

    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {
    }

    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();
    private net.minecraft.world.entity.player.Input lastClientInput = net.minecraft.world.entity.player.Input.EMPTY;

    public net.minecraft.server.PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public net.minecraft.world.entity.player.Input getLastClientInput() {
        return lastClientInput;
    }

    public void setLastClientInput(net.minecraft.world.entity.player.Input input) {
        this.lastClientInput = input;
    }

    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    /** Operators only; none here. */
    public boolean canUseGameMasterBlocks() {
        return false;
    }

    /** Adventure and spectator players may not alter blocks. */
    public boolean blockActionRestricted(ServerLevel level, BlockPos pos, GameType gameType) {
        return gameType.isBlockPlacingRestricted();
    }

    /** The stand-in's players stay connected. */
    public boolean hasDisconnected() {
        return false;
    }

    /** Hooks a menu the player opens up to this player. */
    public void initMenu(net.minecraft.world.inventory.AbstractContainerMenu menu) {
    }

    /** Drops one item, or the whole stack, from the selected slot. */
    public void drop(boolean all) {
    }

    private com.mojang.authlib.GameProfile profile;

    public ServerPlayer(net.minecraft.server.MinecraftServer server, ServerLevel level, com.mojang.authlib.GameProfile profile,
            ClientInformation clientInformation) {
        super(level);
        this.profile = profile;
    }

    @Override
    public com.mojang.authlib.GameProfile getGameProfile() {
        return profile != null ? profile : super.getGameProfile();
    }

    public boolean setGameMode(GameType gameType) {
        return gameMode.changeGameModeForPlayer(gameType);
    }

    public boolean isCreative() {
        return gameMode.isCreative();
    }

    /** Closes the open menu: the player is back in its inventory. */
    public void closeContainer() {
        containerMenu = inventoryMenu;
    }
}
