// Stand-in for Minecraft 26.1: net.minecraft.sounds.SoundEvents, only what Golem Core uses.
package net.minecraft.sounds;

public class SoundEvents {
    public static final net.minecraft.core.Holder<SoundEvent> ARMOR_EQUIP_GENERIC =
            net.minecraft.core.Holder.direct(vanilla("item.armor.equip_generic"));
    public static final SoundEvent BUCKET_EMPTY = vanilla("item.bucket.empty");
    public static final SoundEvent BUCKET_EMPTY_LAVA = vanilla("item.bucket.empty_lava");
    public static final SoundEvent BUCKET_FILL = vanilla("item.bucket.fill");
    public static final SoundEvent BUCKET_FILL_LAVA = vanilla("item.bucket.fill_lava");
    public static final SoundEvent METAL_PRESSURE_PLATE_CLICK_OFF = vanilla("block.metal_pressure_plate.click_off");
    public static final SoundEvent METAL_PRESSURE_PLATE_CLICK_ON = vanilla("block.metal_pressure_plate.click_on");
    public static final SoundEvent STONE_BUTTON_CLICK_OFF = vanilla("block.stone_button.click_off");
    public static final SoundEvent STONE_BUTTON_CLICK_ON = vanilla("block.stone_button.click_on");

    /**
     * Unlike the game, these are not registered, and the equip sound is a direct holder, not a
     * registry reference.
     */
    private static SoundEvent vanilla(String path) {
        return SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.withDefaultNamespace(path));
    }
}
