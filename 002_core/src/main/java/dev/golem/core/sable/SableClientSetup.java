package dev.golem.core.sable;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client setup when both Sable and Sodium are present: hands over the fluid sprites and marks
 * animated sprites on sub-levels active every frame.
 */
@EventBusSubscriber(modid = "golemcore", value = Dist.CLIENT)
public final class SableClientSetup {
    private SableClientSetup() {}

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Without both mods nothing is installed: no sprite activity and no render listener.
        if (!ModList.get().isLoaded("sable") || !ModList.get().isLoaded("sodium")) return;
        // Gives each fluid's still and flowing textures, in that order, looked up in the block
        // atlas on every call.
        SableIntegration.clientSetupWithSodium(fluid -> {
            IClientFluidTypeExtensions textures = IClientFluidTypeExtensions.of(fluid);
            TextureAtlas atlas = net.minecraft.client.Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS);
            return List.of(atlas.getSprite(textures.getStillTexture()), atlas.getSprite(textures.getFlowingTexture()));
        });
        // Each stage has an event of its own; listening to one stage makes renderFrame run once
        // per frame.
        NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterOpaqueBlocks stage) -> SableIntegration.renderFrame());
    }
}
