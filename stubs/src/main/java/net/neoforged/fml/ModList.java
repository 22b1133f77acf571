// Stand-in for NeoForge: net.neoforged.fml.ModList, only what Golem Core uses.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModInfo;

/** The loaded mods; a host adds them with {@link #addMod}. */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public synchronized void addMod(String modId, String version) {
        mods.put(modId, new ModContainer(new Info(modId, version)));
    }

    public synchronized boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public synchronized List<IModInfo> getMods() {
        List<IModInfo> infos = new ArrayList<>();
        mods.values().forEach(container -> infos.add(container.getModInfo()));
        return infos;
    }

    private record Info(String modId, String version) implements IModInfo {
        @Override
        public String getModId() {
            return modId;
        }

        @Override
        public String getVersion() {
            return version;
        }
    }
}
