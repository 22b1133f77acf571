// Stand-in for NeoForge: net.neoforged.neoforge.client.event.EntityRenderersEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    /** Keeps the renderers registered with it, by type. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new LinkedHashMap<>();
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> blockEntityRenderers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            entityRenderers.put(type, provider);
        }

        public <T extends BlockEntity, S extends BlockEntityRenderState> void registerBlockEntityRenderer(
                BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
            blockEntityRenderers.put(type, provider);
        }

        public Map<EntityType<?>, EntityRendererProvider<?>> getEntityRenderers() {
            return entityRenderers;
        }

        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> getBlockEntityRenderers() {
            return blockEntityRenderers;
        }
    }

    /** Fired once the renderers are built, so layers can be added to them. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, net.minecraft.client.renderer.entity.EntityRenderer<?, ?>> renderers;
        private final Map<net.minecraft.world.entity.player.PlayerModelType, net.minecraft.client.renderer.entity.EntityRenderer<?, ?>> players;
        private final Map<net.minecraft.world.entity.player.PlayerModelType, net.minecraft.client.renderer.entity.EntityRenderer<?, ?>> mannequins;

        /**
         * NeoForge's AddLayers also carries the entity model set and renderer context; this stub
         * holds only the three renderer maps.
         */
        public AddLayers(Map<EntityType<?>, net.minecraft.client.renderer.entity.EntityRenderer<?, ?>> renderers,
                Map<net.minecraft.world.entity.player.PlayerModelType, net.minecraft.client.renderer.entity.EntityRenderer<?, ?>> players,
                Map<net.minecraft.world.entity.player.PlayerModelType, net.minecraft.client.renderer.entity.EntityRenderer<?, ?>> mannequins) {
            this.renderers = renderers;
            this.players = players;
            this.mannequins = mannequins;
        }

        public java.util.Set<net.minecraft.world.entity.player.PlayerModelType> getSkins() {
            return players.keySet();
        }

        public net.minecraft.client.renderer.entity.@org.jspecify.annotations.Nullable EntityRenderer<?, ?> getPlayerRenderer(
                net.minecraft.world.entity.player.PlayerModelType skin) {
            return players.get(skin);
        }

        public net.minecraft.client.renderer.entity.@org.jspecify.annotations.Nullable EntityRenderer<?, ?> getMannequinRenderer(
                net.minecraft.world.entity.player.PlayerModelType skin) {
            return mannequins.get(skin);
        }

        /**
         * NeoForge's getRenderer is generic and casts the renderer to the caller's type; this one
         * returns a wildcard renderer.
         */
        public net.minecraft.client.renderer.entity.@org.jspecify.annotations.Nullable EntityRenderer<?, ?> getRenderer(EntityType<?> type) {
            return renderers.get(type);
        }
    }
}
