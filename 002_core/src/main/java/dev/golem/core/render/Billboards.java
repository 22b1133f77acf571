package dev.golem.core.render;

/**
 * Writer interfaces for camera-facing billboard quads.
 */
public final class Billboards {
	/**
	 * Writes one billboard of the given half size and colour at a position.
	 */
	@FunctionalInterface
	public interface RowWriter {
		/**
		 * One call writes one billboard; packedLight is passed on unchanged.
		 */
		void row(double x, double y, double z, float halfSize, float red, float green, float blue, float alpha, int packedLight);

		/**
		 * As {@link #row}, for one cell of a sprite sheet with the given column and row count.
		 * The default ignores the cell and writes a plain row.
		 */
		default void sprite(double x, double y, double z, float halfSize, float red, float green, float blue, float alpha,
							int packedLight, int column, int row, int columns, int rows) {
			// Dropping the cell arguments lets a writer without sprite-sheet support still draw
			// something for every sprite call.
			row(x, y, z, halfSize, red, green, blue, alpha, packedLight);
		}
	}

	/** One {@link RowWriter} per layer index. */
	@FunctionalInterface
	public interface LayerWriter {
		RowWriter layer(int index);
	}

	private Billboards() {
	}
}
