package dev.golem.core.client;

import dev.golem.core.hook.Hook;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import org.jspecify.annotations.Nullable;

/** Cape rendering: decide which cape a player wears.
 *
 * The cape rides the player's skin, which resolves through a supplier on PlayerInfo.
 * This replaces that supplier: a provider names the cape, and the skin that comes back
 * wears it. Everything downstream of the skin renders it as usual. */
public final class Capes {
    private Capes() {}

    /** Which cape, if any, this player wears - by uuid and name. */
    @FunctionalInterface
    public interface Provider {
        /** A cape asset id, or null for "no opinion" (the next provider, then vanilla). */
        @Nullable Identifier cape(UUID uuid, String name);
    }

    public static final Hook<Provider> PROVIDERS = Hook.notifying();

    /**
     * register is synchronized, so the tick listener is added exactly once.
     */
    private static boolean installed;

    // Capes whose texture also serves as elytra art.
    private static final Set<Object> ELYTRA_ART = ConcurrentHashMap.newKeySet();

    /** Mark [cape] as carrying its own elytra art, so its wearer gets no default elytra
     * texture substituted. */
    public static void declareElytraArt(Identifier cape) {
        ELYTRA_ART.add(cape);
    }

    /** Add a provider; the first registration starts applying capes every client tick. */
    public static synchronized void register(Provider provider) {
        PROVIDERS.register(provider);
        if (!installed) {
            installed = true;
            ClientTicks.onEndTick(Capes::apply);
        }
    }

    private static final ClientAsset.Texture DEFAULT_ELYTRA = new ClientAsset.ResourceTexture(
            Identifier.withDefaultNamespace("elytra"),
            Identifier.withDefaultNamespace("textures/entity/equipment/wings/elytra.png"));

    /** The first provider's cape for this player, or null when no provider names one. */
    public static @Nullable Identifier capeFor(UUID id, String name) {
        for (Provider provider : PROVIDERS) {
            Identifier cape = provider.cape(id, name);
            if (cape != null) return cape;
        }
        return null;
    }

    private static void apply() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) return;
        for (PlayerInfo info : connection.getOnlinePlayers()) {
            // Providers are asked again for every online player on every end tick, so a changed
            // answer takes effect within a tick.
            install(info, capeFor(info.getProfile().id(), info.getProfile().name()));
        }
    }

    private static void install(PlayerInfo info, @Nullable Identifier cape) {
        Supplier<PlayerSkin> current = info.skinLookup;
        if (cape == null) {
            // A null cape unwraps this class's wrapper and restores the original supplier. A
            // supplier this class did not install is left alone.
            if (current instanceof Caped caped) info.skinLookup = caped.base;
            return;
        }
        if (current == null) {
            // If skinLookup is still null afterwards, nothing is installed this tick and the next
            // tick tries again.
            info.getSkin(); // force the skin supplier to exist
            current = info.skinLookup;
            if (current == null) return;
        }
        // Same cape already in place: keep the wrapper and its cached skin.
        if (current instanceof Caped caped && caped.cape.equals(cape)) return;
        // Always wraps the underlying supplier, never a Caped, so switching capes never nests
        // wrappers.
        info.skinLookup = new Caped(current instanceof Caped caped ? caped.base : current, cape);
    }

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
            // The cape id serves as both the asset id and the texture path.
            this.asset = new ClientAsset.ResourceTexture(cape, cape);
            // Read once here: declaring elytra art later affects only wrappers built after that.
            this.elytraArt = ELYTRA_ART.contains(cape);
        }

        // The skin supplier runs often: hand back a cached PlayerSkin rebuilt only
        // when the base skin changes.
        @Override
        public PlayerSkin get() {
            PlayerSkin skin = base.get();
            // Identity comparison: any new PlayerSkin object from the base triggers a rebuild,
            // even when it is equal.
            if (skin != lastBase || lastCaped == null) {
                lastBase = skin;
                // A skin with no elytra gets vanilla's default elytra, unless the cape declared
                // its own art; then the elytra stays null.
                ClientAsset.Texture wings = skin.elytra() == null && !elytraArt
                        ? DEFAULT_ELYTRA
                        : skin.elytra();
                lastCaped = new PlayerSkin(skin.body(), asset, wings, skin.model(), skin.secure());
            }
            return lastCaped;
        }
    }
}
