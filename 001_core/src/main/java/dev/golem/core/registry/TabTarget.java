package dev.golem.core.registry;

/** Somewhere an item can be listed, such as a creative tab. */
@FunctionalInterface
public interface TabTarget {
    /**
     * It takes the registration, not the item, so lookup can wait until listing.
     */
    void list(RegistryObject<? extends net.minecraft.world.item.Item> item);
}
