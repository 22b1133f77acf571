/*
 * Builds blockstate dispatch tables. Each factory fills an insertion-ordered map from a key string
 * to the list of placements for that state, then hands it to of, which copies and freezes both the
 * map and the property set. A key is a pair such as "facing=north", several pairs joined by
 * commas, or the empty string when no property is involved. product folds dispatches together
 * pairwise through cross, which joins keys and multiplies the placement lists, so single-property
 * tables compose into multi-property ones. Rotations come from a quarter index times 90 degrees
 * over fixed direction orders.
 */
package dev.golem.core.dejson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Factories for common blockstate dispatches, mapping property keys to the placements
 * of a block's models.
 */
public final class Variants {
    static final String TOP_SUFFIX = "_top";
    static final String DOUBLE_SUFFIX = "_double";
    static final String INNER_SUFFIX = "_inner";
    static final String OUTER_SUFFIX = "_outer";
    /**
     * The order matters: the index times 90 is the y rotation, so north gets 0, east 90, south 180
     * and west 270.
     */
    private static final String[] HORIZONTAL = {"north", "east", "south", "west"};
    /**
     * Stairs start from east, so east gets y 0, south 90, west 180 and north 270.
     */
    private static final String[] STAIR_FACING = {"east", "south", "west", "north"};

    private Variants() {}

    /** Dispatch for a block with a single unrotated model. */
    public static Dispatch simple() {
        // The empty key stands for a block with no properties; joinKeys drops it when this is
        // crossed with another dispatch.
        return of(Collections.emptySet(), Collections.singletonMap("", one(Placement.NONE)));
    }

    /** north/east/south/west, rotated about y. */
    public static Dispatch facing() {
        return facing("facing");
    }

    /** As {@link #facing()}, on the named property. */
    public static Dispatch facing(String property) {
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        for (int quarter = 0; quarter < HORIZONTAL.length; quarter++) {
            placements.put(property + "=" + HORIZONTAL[quarter],
                    one(Placement.rotated(0, quarter * 90, false)));
        }
        return of(Collections.singleton(property), placements);
    }

    /** All six facings, for a block that orients vertically too. */
    public static Dispatch facingAll() {
        return facingAll("facing");
    }

    public static Dispatch facingAll(String property) {
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        // Vertical facings tip the model about x, down by 90 degrees and up by 270, and leave y at
        // zero.
        placements.put(property + "=down", one(Placement.rotated(90, 0, false)));
        placements.put(property + "=up", one(Placement.rotated(270, 0, false)));
        for (int quarter = 0; quarter < HORIZONTAL.length; quarter++) {
            placements.put(property + "=" + HORIZONTAL[quarter],
                    one(Placement.rotated(0, quarter * 90, false)));
        }
        return of(Collections.singleton(property), placements);
    }

    /** up/down/north/east/south/west, with the unrotated model facing up. */
    public static Dispatch facingUp() {
        return facingUp("facing");
    }

    public static Dispatch facingUp(String property) {
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        // The model already faces up, so up is unrotated and down flips it by 180 about x. Each
        // horizontal facing tips it 90 about x, then turns it by its quarter about y; for example,
        // east becomes x 90, y 90.
        placements.put(property + "=up", one(Placement.NONE));
        placements.put(property + "=down", one(Placement.rotated(180, 0, false)));
        for (int quarter = 0; quarter < HORIZONTAL.length; quarter++) {
            placements.put(property + "=" + HORIZONTAL[quarter],
                    one(Placement.rotated(90, quarter * 90, false)));
        }
        return of(Collections.singleton(property), placements);
    }

    /** x/y/z, for logs, pillars and anything that lies flat or on end. */
    public static Dispatch axis() {
        return axis("axis");
    }

    public static Dispatch axis(String property) {
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        // y is the model's own orientation. z lays it over by 90 about x, and x also turns that by
        // 90 about y.
        placements.put(property + "=y", one(Placement.NONE));
        placements.put(property + "=z", one(Placement.rotated(90, 0, false)));
        placements.put(property + "=x", one(Placement.rotated(90, 90, false)));
        return of(Collections.singleton(property), placements);
    }

    /** bottom/top/double, with {@code _top} and {@code _double} sibling models. */
    public static Dispatch slab() {
        return slab("type");
    }

    public static Dispatch slab(String property) {
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        placements.put(property + "=bottom", one(Placement.NONE));
        // The top and double halves use sibling models named by these suffixes instead of a
        // rotation.
        placements.put(property + "=top", one(Placement.model(TOP_SUFFIX)));
        placements.put(property + "=double", one(Placement.model(DOUBLE_SUFFIX)));
        return of(Collections.singleton(property), placements);
    }

    /**
     * facing x half x shape, with {@code _inner} and {@code _outer} sibling models for corners.
     * Each corner model is placed twice per facing and half, once for the right and once
     * for the left variant.
     */
    public static Dispatch stairs() {
        return stairs("facing", "half", "shape");
    }

    public static Dispatch stairs(String facing, String half, String shape) {
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        for (int quarter = 0; quarter < STAIR_FACING.length; quarter++) {
            // base is the y rotation shared by every shape of this facing; the top half adds a 180
            // flip about x.
            int base = quarter * 90;
            for (boolean top : new boolean[] {false, true}) {
                int x = top ? 180 : 0;
                // Each facing and half yields five keys: straight, plus inner and outer in right
                // and left forms. The table therefore holds 4 x 2 x 5 = 40 entries.
                put(placements, key(facing, STAIR_FACING[quarter], half, top ? "top" : "bottom", shape, "straight"),
                        "", x, base);
                for (String corner : new String[] {"inner", "outer"}) {
                    String suffix = "_" + corner;
                    // The right and left corners differ by a quarter turn, and the top half shifts
                    // which of them keeps base. For east (base 0), bottom gives right 0 and left
                    // 270, while top gives right 90 and left 0. The modulo keeps every value
                    // within 0..270.
                    int right = top ? (base + 90) % 360 : base;
                    int left = top ? base : (base + 270) % 360;
                    put(placements, key(facing, STAIR_FACING[quarter], half, top ? "top" : "bottom", shape,
                            corner + "_right"), suffix, x, right);
                    put(placements, key(facing, STAIR_FACING[quarter], half, top ? "top" : "bottom", shape,
                            corner + "_left"), suffix, x, left);
                }
            }
        }
        // The property set lists facing, half and shape in the same order the keys are written.
        return of(new LinkedHashSet<>(List.of(facing, half, shape)), placements);
    }

    /** Every given value of one property maps to the same unrotated model. */
    public static Dispatch uniform(String property, String... values) {
        // An empty value list is rejected here with a message naming the property, before of would
        // reject the empty table.
        if (values.length == 0) {
            throw new DejsonException("uniform('" + property + "') needs at least one value");
        }
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        for (String value : values) {
            // A repeated value overwrites the same key, so duplicates collapse into one entry.
            placements.put(property + "=" + value, one(Placement.NONE));
        }
        return of(Collections.singleton(property), placements);
    }

    /** As {@link #uniform(String, String...)}, for every value from {@code from} to {@code to}. */
    public static Dispatch uniformRange(String property, int from, int to) {
        // range turns the inclusive bounds into decimal strings; for example, 0..3 gives the keys
        // property=0 through property=3.
        return uniform(property, range(property, from, to));
    }

    /**
     * Selects between models by suffix, for booleans and small enums.
     *
     * <pre>{@code
     * window = flag("open", "_open");
     * light  = flag("lit", "_lit");
     * }</pre>
     *
     * @param valueThenSuffix alternating property value and model suffix
     */
    public static Dispatch select(String property, String... valueThenSuffix) {
        // The array must be non-empty and of even length so every value has a suffix. A repeated
        // value keeps only its last suffix.
        if (valueThenSuffix.length == 0 || valueThenSuffix.length % 2 != 0) {
            throw new DejsonException("select('" + property + "') takes alternating value and suffix, got "
                    + valueThenSuffix.length + " arguments");
        }
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        for (int i = 0; i < valueThenSuffix.length; i += 2) {
            placements.put(property + "=" + valueThenSuffix[i], one(Placement.model(valueThenSuffix[i + 1])));
        }
        return of(Collections.singleton(property), placements);
    }

    /** Boolean shorthand for {@link #select(String, String...)}: {@code _open} and friends. */
    public static Dispatch flag(String property, String trueSuffix) {
        // false maps to the empty suffix and true to the given suffix.
        return select(property, "false", "", "true", trueSuffix);
    }

    /** One model per value of a numeric property, named by suffix. */
    public static Dispatch intRange(String property, int from, int to) {
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        for (String value : range(property, from, to)) {
            // The suffix is an underscore plus the number, so age=2 selects the _2 sibling.
            placements.put(property + "=" + value, one(Placement.model("_" + value)));
        }
        return of(Collections.singleton(property), placements);
    }

    /** Several equivalent models {@code _0} .. {@code _(count-1)} the game picks between at random. */
    public static Dispatch pool(int count) {
        // A single model would leave nothing to choose between, so counts below two are rejected.
        if (count < 2) {
            throw new DejsonException("pool(" + count + ") needs at least two models");
        }
        List<Placement> placements = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            placements.add(Placement.model("_" + i));
        }
        // All the models sit in one list under the empty key, so the single state gets count
        // placements rather than count keys.
        return of(Collections.emptySet(), Collections.singletonMap("", Collections.unmodifiableList(placements)));
    }

    /** The cross product of dispatches over disjoint properties. */
    public static Dispatch product(Dispatch... dispatches) {
        if (dispatches.length == 0) {
            throw new DejsonException("product() needs at least one dispatch");
        }
        // A single dispatch is returned unchanged. More are folded left to right, so the first
        // dispatch's keys lead each joined key.
        Dispatch result = dispatches[0];
        for (int i = 1; i < dispatches.length; i++) {
            result = cross(result, dispatches[i]);
        }
        return result;
    }

    private static Dispatch cross(Dispatch left, Dispatch right) {
        Set<String> shared = new LinkedHashSet<>(left.properties());
        shared.retainAll(right.properties());
        // Two dispatches naming the same property would produce keys containing that property
        // twice, so any overlap is rejected before work starts.
        if (!shared.isEmpty()) {
            throw new DejsonException("product() crosses two dispatches that both name " + shared);
        }
        Map<String, List<Placement>> placements = new LinkedHashMap<>();
        // For every pair of keys, every pair of placements is combined with plus, so the sizes
        // multiply. For example, facing (4 keys, 1 entry each) crossed with pool(3) (1 key, 3
        // entries) gives 4 keys with 3 placements each.
        left.placements().forEach((leftKey, leftEntries) -> right.placements().forEach((rightKey, rightEntries) -> {
            List<Placement> merged = new ArrayList<>(leftEntries.size() * rightEntries.size());
            for (Placement leftEntry : leftEntries) {
                for (Placement rightEntry : rightEntries) {
                    merged.add(leftEntry.plus(rightEntry));
                }
            }
            // The empty key of simple or pool vanishes in the join; for example, facing=north and
            // open=true become facing=north,open=true.
            placements.put(joinKeys(leftKey, rightKey), Collections.unmodifiableList(merged));
        }));
        Set<String> properties = new LinkedHashSet<>(left.properties());
        properties.addAll(right.properties());
        return of(properties, placements);
    }

    /** Wraps a precomputed table in an immutable dispatch; an empty table is rejected. */
    public static Dispatch of(Set<String> properties, Map<String, List<Placement>> placements) {
        // Both collections are copied before wrapping, keeping insertion order, so later changes
        // to the caller's set or map do not reach the dispatch. The emptiness check then runs on
        // the copy.
        Set<String> frozenProperties = Collections.unmodifiableSet(new LinkedHashSet<>(properties));
        Map<String, List<Placement>> frozenPlacements = Collections.unmodifiableMap(new LinkedHashMap<>(placements));
        if (frozenPlacements.isEmpty()) {
            throw new DejsonException("a dispatch with no variants would leave every state unmodelled");
        }
        return new Dispatch() {
            @Override
            public Map<String, List<Placement>> placements() {
                return frozenPlacements;
            }

            @Override
            public Set<String> properties() {
                return frozenProperties;
            }
        };
    }

    private static String joinKeys(String left, String right) {
        // Either side may be the empty key; a comma is inserted only when both are non-empty.
        if (left.isEmpty()) {
            return right;
        }
        return right.isEmpty() ? left : left + "," + right;
    }

    private static String key(String firstProperty, String firstValue, String secondProperty, String secondValue,
            String thirdProperty, String thirdValue) {
        return firstProperty + "=" + firstValue + "," + secondProperty + "=" + secondValue + ","
                + thirdProperty + "=" + thirdValue;
    }

    private static void put(Map<String, List<Placement>> placements, String key, String suffix, int x, int y) {
        // The fourth argument is false exactly when both rotations are zero. For stairs this
        // happens only on the bottom half facing east, for straight and for the right-hand
        // corners.
        placements.put(key, one(new Placement(suffix, x, y, x != 0 || y != 0)));
    }

    private static String[] range(String property, int from, int to) {
        // The bounds are inclusive, so from equal to to yields one value; a reversed range is
        // rejected.
        if (to < from) {
            throw new DejsonException("range for '" + property + "' runs backwards: " + from + ".." + to);
        }
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.toString(from + i);
        }
        return values;
    }

    /**
     * Every single-placement entry goes through here and gets an immutable one-element list.
     */
    private static List<Placement> one(Placement placement) {
        return Collections.singletonList(placement);
    }
}
