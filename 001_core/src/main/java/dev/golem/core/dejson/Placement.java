package dev.golem.core.dejson;

/**
 * How a model sits in a {@link Variant}: a model suffix and a rotation, named once and bound to
 * each base model it applies to.
 *
 * <p>The rotation values are checked the same way as {@link Variant}'s.
 */
public record Placement(String suffix, int x, int y, boolean uvlock) {

    /**
     * NONE adds nothing in plus(): an empty suffix, zero rotation and no UV-lock.
     */
    public static final Placement NONE = new Placement("", 0, 0, false);

    public Placement {
        if (suffix == null) {
            throw new DejsonException("placement suffix is null");
        }
        Variant.requireQuadrant(x, "x");
        Variant.requireQuadrant(y, "y");
    }

    public static Placement rotated(int x, int y, boolean uvlock) {
        return new Placement("", x, y, uvlock);
    }

    public static Placement model(String suffix) {
        return new Placement(suffix, 0, 0, false);
    }

    /** This placement, then {@code after}'s: suffixes append, rotations add, UV-lock is kept if either has it. */
    public Placement plus(Placement after) {
        // Rotations wrap around: x 270 plus x 180 gives 450 % 360 = 90.
        return new Placement(suffix + after.suffix, (x + after.x) % 360, (y + after.y) % 360,
                uvlock || after.uvlock);
    }

    public Variant bind(String base) {
        // The base "oak_stairs" with suffix "_inner" binds to the model "oak_stairs_inner".
        return new Variant(base + suffix, x, y, uvlock);
    }
}
