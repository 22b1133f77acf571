package dev.golem.core.world;

/**
 * A creeper's fuse state, implemented on vanilla's creeper by a mixin: the swell counter, the swell
 * at which it explodes, and the powered flag.
 */
public interface CreeperFuse {
    int golem$swell();

    void golem$setSwell(int swell);

    int golem$maxSwell();

    void golem$setMaxSwell(int maxSwell);

    void golem$setPowered(boolean powered);
}
