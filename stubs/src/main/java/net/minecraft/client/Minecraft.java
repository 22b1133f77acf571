// Stand-in for Minecraft 26.1: net.minecraft.client.Minecraft, only what Golem Core uses.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.resources.model.ModelManager;

import org.jspecify.annotations.Nullable;

/**
 * The client. The stand-in is one window-less client, made on first use, with a 854x480 main
 * target and neither a level nor a player until a host sets them.
 */
public class Minecraft {
    private static @Nullable Minecraft instance;

    private final RenderBuffers renderBuffers = new RenderBuffers();
    public final GameRenderer gameRenderer = new GameRenderer(renderBuffers);
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    private final RenderTarget mainRenderTarget = new TextureTarget("Main", 854, 480, true);
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    /** The connection of the joined player, or null when none has joined. */
    public @Nullable ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }
}
