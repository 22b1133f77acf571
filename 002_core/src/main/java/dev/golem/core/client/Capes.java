package dev.golem.core.client;

import dev.golem.core.hook.Hook;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import org.jspecify.annotations.Nullable;

/**
 * Client-side cape providers. Capes are applied to the tab-list entries of online players at the end of each
 * client tick.
 */
public final class Capes {

    private Capes() {}

    /**
     * A cape for a player, or {@code null} when there is none.
     */
    @FunctionalInterface
    public interface Provider {
        @Nullable Identifier cape(UUID id, String name);
    }

    public static final Hook<Provider> PROVIDERS = Hook.notifying();

    private static boolean installed;

    /**
     * Capes that carry their own elytra art; other capes fall back to the vanilla wings when the skin has no
     * elytra.
     */
    private static final Set<Object> ELYTRA_ART = ConcurrentHashMap.newKeySet();

    /** 
     * Declares that a cape carries its own elytra art, so the vanilla wings are not substituted for it.
     */
    public static void declareElytraArt(Identifier cape) {
        ELYTRA_ART.add(cape);
    }

    /** Adds a provider. The first registration installs the per-tick pass. */
    public static synchronized void register(Provider provider) {
        PROVIDERS.register(provider);
        // installed is read and set only inside this synchronized method, so the pass is added
        // once.
        if (!installed) {
            installed = true;
            ClientTicks.onEndTick(Capes::apply);
        }
    }

    /**
     * The cape a player should wear: the first non-null answer of the providers, or {@code null}.
     */
    public static @Nullable Identifier capeFor(UUID id, String name) {
        for (Provider provider : PROVIDERS) {
            Identifier cape = provider.cape(id, name);
            // Only the first non-null answer counts; later providers are not asked.
            if (cape != null) return cape;
        }
        return null;
    }

    private static void apply() {
        var connection = Minecraft.getInstance().getConnection();
        // With no connection there are no players to dress.
        if (connection == null) return;
        for (PlayerInfo info : connection.getOnlinePlayers()) {
            // This runs for every online player on every tick. install returns early when the cape
            // is unchanged.
            install(info, capeFor(info.getProfile().id(), info.getProfile().name()));
        }
    }

    private static void install(PlayerInfo info, @Nullable Identifier cape) {
        Supplier<PlayerSkin> current = info.skinLookup;
        if (cape == null) {
            // Losing a cape restores the lookup it displaced.
            if (current instanceof Caped caped) info.skinLookup = caped.base;
            return;
        }
        // No lookup yet: asking for the skin creates it.
        if (current == null) {
            info.getSkin();
            current = info.skinLookup;
            // If there is still no lookup the player is skipped; the next tick tries again.
            if (current == null) return;
        }
        // Same cape already installed; a changed cape replaces the wrapper instead of stacking on it.
        if (current instanceof Caped caped && caped.cape.equals(cape)) return;
        // The wrapper always wraps the undecorated base, so wrappers never nest.
        info.skinLookup = new Caped(current instanceof Caped caped ? caped.base : current, cape);
    }

    /** The vanilla wings, used for capes without declared elytra art. */
    private static final ClientAsset.Texture DEFAULT_ELYTRA = new ClientAsset.ResourceTexture(
            Identifier.withDefaultNamespace("elytra"),
            Identifier.withDefaultNamespace("textures/entity/equipment/wings/elytra.png"));

    /**
     * A skin lookup that lays a cape over whatever its base lookup answers. The caped skin is rebuilt only when
     * the base answers a different skin.
     */
    private static final class Caped implements Supplier<PlayerSkin> {
        final Supplier<PlayerSkin> base;
        final Identifier cape;
        private final ClientAsset.Texture asset;
        private final boolean elytraArt;
        private @Nullable PlayerSkin lastBase;
        private @Nullable PlayerSkin lastCaped;

        Caped(Supplier<PlayerSkin> base, Identifier cape) {
            this.base = base;
            this.cape = cape;
            // The cape identifier is used both as the asset id and as the texture path.
            this.asset = new ClientAsset.ResourceTexture(cape, cape);
            // This is read once. Declaring elytra art later affects only wrappers built
            // afterwards.
            this.elytraArt = ELYTRA_ART.contains(cape);
        }

        @Override
        public PlayerSkin get() {
            PlayerSkin skin = base.get();
            // The check is by identity: the skin is rebuilt only when the base returns another
            // object, or on the first call.
            if (skin != lastBase || lastCaped == null) {
                lastBase = skin;
                // The skin's own elytra always stays. Vanilla wings are used only when the skin
                // has none and the cape has no art; otherwise the elytra may remain null.
                ClientAsset.Texture elytra = skin.elytra() == null && !elytraArt ? DEFAULT_ELYTRA : skin.elytra();
                lastCaped =
                        new PlayerSkin(skin.body(), asset, elytra, skin.model(), skin.secure());
            }
            return lastCaped;
        }
    }
}
