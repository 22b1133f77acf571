package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/**
 * One concrete rendering of a block: a model, rotated in quarter turns about the x and
 * y axes. Rotations other than 0, 90, 180 and 270 degrees are rejected on construction.
 *
 * @param model   id of the model
 * @param x       rotation about the x axis, degrees
 * @param y       rotation about the y axis, degrees
 * @param uvlock  keep textures from stretching when the block rotates
 */
public record Variant(String model, int x, int y, boolean uvlock) {

    /** Unrotated variant of a model. */
    public Variant(String model) {
        this(model, 0, 0, false);
    }

    /**
     * Runs for every construction, the one-argument form included, so no Variant holding an
     * out-of-range rotation can exist.
     */
    public Variant {
        Models.requireId(model, "variant model");
        requireQuadrant(x, "x");
        requireQuadrant(y, "y");
    }

    /**
     * Only the exact values pass, so -90 and 360 are rejected even though they name the same
     * orientations as 270 and 0.
     */
    static void requireQuadrant(int degrees, String axis) {
        if (degrees != 0 && degrees != 90 && degrees != 180 && degrees != 270) {
            throw new DejsonException("rotation " + axis + "=" + degrees
                    + " is not a quarter turn; blockstate rotations are 0, 90, 180 or 270");
        }
    }

    /** The JSON object for this variant; zero rotations and a false uvlock are left out. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("model", model);
        if (x != 0) {
            json.addProperty("x", x);
        }
        if (y != 0) {
            json.addProperty("y", y);
        }
        if (uvlock) {
            json.addProperty("uvlock", true);
        }
        return json;
    }
}
