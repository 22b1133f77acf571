package dev.golem.core.render;

/** Corner tables for whole-face quads. */
public final class ConnectedTextures {
	private ConnectedTextures() {
	}

	/**
	 * Vanilla's corner order for each face, indexed by {@code Direction.get3DDataValue()} (down,
	 * up, north, south, west, east), then by corner: per axis x, y, z, {@code true} is the block's
	 * minimum side (0) and {@code false} its maximum (1). Corners wind counter-clockwise seen from
	 * outside the face.
	 */
	public static final boolean[][][] VANILLA_ORDER = {
			// DOWN
			{{true, true, false}, {true, true, true}, {false, true, true}, {false, true, false}},
			// UP
			{{true, false, true}, {true, false, false}, {false, false, false}, {false, false, true}},
			// NORTH
			{{false, false, true}, {false, true, true}, {true, true, true}, {true, false, true}},
			// SOUTH
			{{true, false, false}, {true, true, false}, {false, true, false}, {false, false, false}},
			// WEST
			{{true, false, true}, {true, true, true}, {true, true, false}, {true, false, false}},
			// EAST
			{{false, false, false}, {false, true, false}, {false, true, true}, {false, false, true}},
	};
}
