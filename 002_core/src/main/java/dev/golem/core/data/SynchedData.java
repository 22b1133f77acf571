package dev.golem.core.data;

import net.minecraft.network.syncher.EntityDataAccessor;

/** Write-only view for defining synched entity data with their default values. */
public interface SynchedData {
    <T> void define(EntityDataAccessor<T> key, T defaultValue);
}
