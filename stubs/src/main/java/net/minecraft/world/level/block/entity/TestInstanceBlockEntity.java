// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.entity.TestInstanceBlockEntity, only what Golem Core uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** The block that places a test's structure: its corner and the structure's box. */
public class TestInstanceBlockEntity {
    private final BlockPos startCorner;
    private final BoundingBox structureBoundingBox;

    public TestInstanceBlockEntity(BlockPos startCorner, BoundingBox structureBoundingBox) {
        this.startCorner = startCorner;
        this.structureBoundingBox = structureBoundingBox;
    }

    public BlockPos getStartCorner() {
        return startCorner;
    }

    public BoundingBox getStructureBoundingBox() {
        return structureBoundingBox;
    }
}
