// Stand-in for AE2: appeng.api.storage.MEStorage, only what Golem Core uses.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

import net.minecraft.network.chat.Component;

/** A storage; by default it takes, gives and holds nothing. */
public interface MEStorage {
    default boolean isPreferredStorageFor(AEKey what, IActionSource source) {
        return false;
    }

    default long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        return 0;
    }

    default long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        return 0;
    }

    default void getAvailableStacks(KeyCounter out) {
    }

    default KeyCounter getAvailableStacks() {
        KeyCounter out = new KeyCounter();
        getAvailableStacks(out);
        return out;
    }

    Component getDescription();
}
