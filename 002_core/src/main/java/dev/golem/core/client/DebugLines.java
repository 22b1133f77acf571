package dev.golem.core.client;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.debug.DebugScreenEntryStatus;
import net.minecraft.client.gui.components.debug.DebugScreenProfile;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterDebugEntriesEvent;

/**
 * Lines for the F3 debug overlay. Each {@link Source} is registered as a debug entry through
 * {@code RegisterDebugEntriesEvent} and added to the default profile.
 */
public final class DebugLines {

    private DebugLines() {}

    /**
     * A source of debug-overlay lines.
     */
    @FunctionalInterface
    public interface Source {
        void lines(Consumer<String> out);
    }

    private record Entry(String namespace, String path, Source source) {}

    /**
     * This is guarded by the class lock; readers go through snapshot().
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    private static boolean hooked;

    /**
     * Registers a source under the id {@code <namespace>:<path>}. The first registration subscribes to the
     * registration event.
     */
    public static synchronized void register(String namespace, String path, Source source) {
        ENTRIES.add(new Entry(namespace, path, source));
        if (hooked) return;
        hooked = true;
        NeoForgeEntrypoint.modBus().addListener((RegisterDebugEntriesEvent event) -> {
            // Entries added after the event has fired are not registered by that firing, though
            // collectInto still reaches them.
            for (Entry entry : snapshot()) {
                Identifier id = Ids.of(entry.namespace(), entry.path());
                event.register(
                        id,
                        (displayer, level, clientChunk, serverChunk) ->
                                entry.source().lines(displayer::addLine));
                event.includeInProfile(
                        id, DebugScreenProfile.DEFAULT, DebugScreenEntryStatus.IN_OVERLAY);
            }
        });
    }

    /**
     * The copy is taken under the lock so iteration never overlaps an add.
     */
    private static synchronized List<Entry> snapshot() {
        return List.copyOf(ENTRIES);
    }

    /** Walks every registered source into one sink. */
    public static void collectInto(Consumer<String> out) {
        for (Entry entry : snapshot()) entry.source().lines(out);
    }
}
