package dev.golem.core.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/**
 * The FOV modifier. One modifier is supported at a time.
 */
public final class Fov {

    private Fov() {}

    @FunctionalInterface
    public interface Modifier {
        /**
         * @param heldItem what is in the main hand, empty when there is no player
         * @param baseFov  the FOV before the modifier
         * @param delta    the render partial tick
         * @return the FOV to render at
         */
        float apply(ItemStack heldItem, float baseFov, float delta);
    }

    /**
     * The identity default lets apply run before anything is registered.
     */
    private static Modifier modifier = (held, fov, delta) -> fov;
    private static boolean registered;

    /** Set the modifier. Only the first registration applies. */
    public static void register(Modifier modifier) {
        // Later calls return silently, and the first modifier stays for the rest of the session.
        if (registered) return;
        registered = true;
        Fov.modifier = modifier;
    }

    //The FOV of the last world render.
    private static volatile float lastWorldFov = Float.NaN;
    private static boolean recording;

    /**
     * The main camera's current FOV.
     */
    public static float current() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.gameRenderer.getMainCamera().getFov();
    }

    /** Record the FOV of the world render that just ran. */
    public static void record(double fov) {
        lastWorldFov = (float) fov;
    }

    /** Run a FOV through the modifier, using whatever is held in the main hand. */
    public static float apply(float fov, float deltaTicks) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player the modifier gets ItemStack.EMPTY, never null.
        ItemStack held = minecraft.player == null
                ? ItemStack.EMPTY : minecraft.player.getMainHandItem();
        return modifier.apply(held, fov, deltaTicks);
    }
}
