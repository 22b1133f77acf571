package dev.golem.core.world;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * Block-set-typed constructs: registering a vanilla {@code BlockSetType} and building
 * doors and trapdoors of it.
 */
public final class BlockSets {

    private BlockSets() {
    }

    /**
     * Register a block set type with the given sounds; pressure plate and button sounds
     * are the metal pressure plate and stone button ones.
     */
    public static BlockSetType type(
            String name,
            SoundType sounds,
            SoundEvent closeDoor,
            SoundEvent openDoor,
            SoundEvent closeTrapdoor,
            SoundEvent openTrapdoor
    ) {
        // Registers the type globally, so every set type built here shares the metal pressure
        // plate and stone button sounds.
        return BlockSetType.register(new BlockSetType(
                name,
                true, true, true,
                BlockSetType.PressurePlateSensitivity.EVERYTHING,
                sounds,
                closeDoor, openDoor,
                closeTrapdoor, openTrapdoor,
                SoundEvents.METAL_PRESSURE_PLATE_CLICK_OFF,
                SoundEvents.METAL_PRESSURE_PLATE_CLICK_ON,
                SoundEvents.STONE_BUTTON_CLICK_OFF,
                SoundEvents.STONE_BUTTON_CLICK_ON));
    }

    /** A door of the given set type. */
    public static DoorBlock door(BlockSetType type, BlockBehaviour.Properties properties) {
        // Only constructs the block; registering it is left to the caller.
        return new DoorBlock(type, properties);
    }

    /** A trapdoor of the given set type. */
    public static TrapDoorBlock trapdoor(BlockSetType type, BlockBehaviour.Properties properties) {
        return new TrapDoorBlock(type, properties);
    }
}
