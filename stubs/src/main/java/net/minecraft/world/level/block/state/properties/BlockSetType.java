// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.state.properties.BlockSetType, only what Golem Core uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;

/** The sounds and rules shared by a wood or metal family's doors, trapdoors, plates and buttons. */
public record BlockSetType(String name, boolean canOpenByHand, boolean canOpenByWindCharge, boolean canButtonBeActivatedByArrows,
        PressurePlateSensitivity pressurePlateSensitivity, SoundType soundType, SoundEvent doorClose, SoundEvent doorOpen,
        SoundEvent trapdoorClose, SoundEvent trapdoorOpen, SoundEvent pressurePlateClickOff, SoundEvent pressurePlateClickOn,
        SoundEvent buttonClickOff, SoundEvent buttonClickOn) {
    private static final Map<String, BlockSetType> TYPES = new ConcurrentHashMap<>();

    public static BlockSetType register(BlockSetType type) {
        TYPES.put(type.name(), type);
        return type;
    }

    public enum PressurePlateSensitivity {
        EVERYTHING,
        MOBS
    }
}
