// Stand-in for Minecraft 26.1: net.minecraft.client.Minecraft, only what Golem Core uses.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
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
public class Minecraft implements java.util.concurrent.Executor {
    private static @Nullable Minecraft instance;

    private final RenderBuffers renderBuffers = new RenderBuffers();
    public final GameRenderer gameRenderer = new GameRenderer(renderBuffers);
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final Font font = new Font();
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable Screen screen;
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

    private net.minecraft.server.packs.resources.ResourceManager resourceManager =
            new net.minecraft.server.packs.resources.MultiPackResourceManager(net.minecraft.server.packs.PackType.CLIENT_RESOURCES, java.util.List.of());

    public net.minecraft.server.packs.resources.ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** Hands the client a resource manager, as a resource reload does. */
    public void setResourceManager(net.minecraft.server.packs.resources.ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** Fabulous graphics, as the options set it. */
    public static boolean useShaderTransparency() {
        return getInstance().options.improvedTransparency().get();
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

    public final net.minecraft.client.particle.ParticleEngine particleEngine = new net.minecraft.client.particle.ParticleEngine();
    public final net.minecraft.client.Options options = new net.minecraft.client.Options();
    private final com.mojang.blaze3d.platform.Window window = new com.mojang.blaze3d.platform.Window();
    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();
    private final net.minecraft.client.color.block.BlockColors blockColors = new net.minecraft.client.color.block.BlockColors();
    private final net.minecraft.client.resources.SkinManager skinManager = new net.minecraft.client.resources.SkinManager();
    private final net.minecraft.server.Services services = new net.minecraft.server.Services(
            new com.mojang.authlib.minecraft.MinecraftSessionService() {
                @Override
                public com.mojang.authlib.yggdrasil.@Nullable ProfileResult fetchProfile(java.util.UUID id, boolean requireSecure) {
                    return null;
                }

                @Override
                public com.mojang.authlib.properties.@Nullable Property getPackedTextures(com.mojang.authlib.GameProfile profile) {
                    return null;
                }
            });
    private net.minecraft.world.entity.@Nullable Entity cameraEntity;

    public net.minecraft.client.DeltaTracker getDeltaTracker() {
        // The partial tick is always 0 here, whatever the argument; Minecraft's tracker gives the
        // real fraction of the current tick.
        return net.minecraft.client.DeltaTracker.ZERO;
    }

    public com.mojang.blaze3d.platform.Window getWindow() {
        return window;
    }

    public net.minecraft.client.sounds.SoundManager getSoundManager() {
        return soundManager;
    }

    public net.minecraft.client.color.block.BlockColors getBlockColors() {
        return blockColors;
    }

    public net.minecraft.client.resources.SkinManager getSkinManager() {
        return skinManager;
    }

    /** The stand-in has no profile service: lookups find nothing. */
    public net.minecraft.server.Services services() {
        return services;
    }

    /** The entity the camera follows: the player unless another is set. */
    public net.minecraft.world.entity.@Nullable Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public void setCameraEntity(net.minecraft.world.entity.@Nullable Entity entity) {
        cameraEntity = entity;
    }

    /** Runs the task now, on the calling thread. */
    @Override
    public void execute(Runnable task) {
        // Minecraft queues a task that comes from another thread and runs it later on its main
        // thread; this stub runs every task at once, on any thread.
        task.run();
    }

    public final net.minecraft.client.gui.Gui gui = new net.minecraft.client.gui.Gui();
    private net.minecraft.server.@Nullable MinecraftServer singleplayerServer;

    /** Runs the supplier now, on the calling thread. */
    public <V> java.util.concurrent.CompletableFuture<V> submit(java.util.function.Supplier<V> task) {
        // Like execute, this never queues: the future is already complete when it is returned,
        // even off the main thread, unlike Minecraft, which schedules it on its main thread.
        return java.util.concurrent.CompletableFuture.completedFuture(task.get());
    }

    /** The integrated server of a singleplayer world, null when none runs. */
    public net.minecraft.server.@Nullable MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(net.minecraft.server.@Nullable MinecraftServer server) {
        singleplayerServer = server;
    }
}
