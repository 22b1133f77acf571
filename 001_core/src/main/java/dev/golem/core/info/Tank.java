package dev.golem.core.info;

import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * One tank on one machine, in millibuckets.
 *
 * <p>
 * A {@code null} fluid stands for an empty tank.
 */
public record Tank(@Nullable Fluid fluid, long millibuckets, long capacity) {}
