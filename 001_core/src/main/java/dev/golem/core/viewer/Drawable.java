package dev.golem.core.viewer;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * An image a recipe category draws around its ingredient slots: an arrow, a progress bar, boiler flames.
 * Obtain drawables from the factory methods below.
 */
public interface Drawable {

	int width();

	int height();

	/** Draws at ({@code xOffset}, {@code yOffset}). Animated drawables read the system clock themselves. */
	void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset);

	enum Direction {
		TOP,
		BOTTOM,
		LEFT,
		RIGHT;

		/** The direction's opposite. */
		Direction opposite() {
			return switch (this) {
				case TOP -> BOTTOM;
				case BOTTOM -> TOP;
				case LEFT -> RIGHT;
				case RIGHT -> LEFT;
			};
		}
	}

	/** A region of a 256x256 texture. Use the overload below for another texture size. */
	static Texture texture(Identifier texture, int u, int v, int width, int height) {
		// Assumes the common 256-by-256 texture sheet.
		return new Texture(texture, u, v, width, height, 256, 256);
	}

	/** A region of a texture whose total size is {@code textureWidth} by {@code textureHeight}. */
	static Texture texture(Identifier texture, int u, int v, int width, int height, int textureWidth, int textureHeight) {
		return new Texture(texture, u, v, width, height, textureWidth, textureHeight);
	}

	/**
	 * Animates {@code texture} along {@code direction}, covering one full pass every {@code ticksPerCycle}
	 * ticks. Inverted drawables sweep from the opposite direction.
	 */
	static Drawable animated(Texture texture, int ticksPerCycle, Direction direction, boolean inverted) {
		return new Animated(texture, ticksPerCycle, direction, inverted);
	}

	/** The standard 18-by-18 item slot with a dark top-left border and a light bottom-right border. */
	static Drawable slot() {
		return StandardSlot.INSTANCE;
	}

	/** Draws {@code stack} in a 16-by-16 area. */
	static Drawable item(ItemStack stack) {
		return new Item(stack);
	}

	/** A {@link Drawable} backed by a texture region. */
	final class Texture implements Drawable {

		private final Identifier texture;
		private final int u;
		private final int v;
		private final int width;
		private final int height;
		private final int textureWidth;
		private final int textureHeight;

		Texture(Identifier texture, int u, int v, int width, int height, int textureWidth, int textureHeight) {
			this.texture = texture;
			this.u = u;
			this.v = v;
			this.width = width;
			this.height = height;
			this.textureWidth = textureWidth;
			this.textureHeight = textureHeight;
		}

		@Override
		public int width() {
			return width;
		}

		@Override
		public int height() {
			return height;
		}

		@Override
		public void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset) {
			draw(graphics, xOffset, yOffset, 0, 0, 0, 0);
		}

		/**
		 * Draws the texture offset to ({@code xOffset}, {@code yOffset}), hiding the described margins. Used by
		 * animations to sweep the texture.
		 */
		public void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset, int maskTop, int maskBottom, int maskLeft, int maskRight) {
			// Masks shrink the drawn area. For example, width 24 with maskRight 10 draws 14 pixels
			// from the left edge.
			int visibleWidth = width - maskRight - maskLeft;
			int visibleHeight = height - maskBottom - maskTop;
			// A fully masked or over-masked region draws nothing.
			if (visibleWidth <= 0 || visibleHeight <= 0) {
				return;
			}
			// Screen position and texture coordinates both shift by the leading masks, so the
			// visible part stays where it would be unmasked.
			GuiDraw.blit(graphics, texture, xOffset + maskLeft, yOffset + maskTop, u + maskLeft, v + maskTop, visibleWidth, visibleHeight, textureWidth, textureHeight);
		}
	}

	final class Animated implements Drawable {

		private final Texture region;
		private final Direction direction;
		private final int msPerCycle;
		private final int maxValue;
		private final boolean countDown;
		private final long startTime = System.currentTimeMillis();

		Animated(Texture region, int ticksPerCycle, Direction direction, boolean inverted) {
			if (ticksPerCycle <= 0) {
				throw new IllegalArgumentException("Must have at least 1 tick per cycle.");
			}
			this.region = region;
			// opposite() keeps the axis, so inverting never changes which dimension maxValue uses.
			this.direction = inverted ? direction.opposite() : direction;
			// One tick is 50 ms. For example, 200 ticks per cycle is 10000 ms.
			this.msPerCycle = ticksPerCycle * 50;
			this.maxValue = (direction == Direction.TOP || direction == Direction.BOTTOM) ? region.height() : region.width();
			// Without inversion, the mask starts full and shrinks, revealing the texture.
			// Inverted, it starts empty and grows.
			this.countDown = !inverted;
		}

		@Override
		public int width() {
			return region.width();
		}

		@Override
		public int height() {
			return region.height();
		}

		private int value() {
			long timeInCycle = (System.currentTimeMillis() - startTime) % msPerCycle;
			// Multiplying by maxValue + 1 makes both 0 and maxValue reachable. For example, with
			// 1000 ms and maxValue 24: 500 ms gives 12 and 999 ms gives 24.
			int value = (int) Math.floorDiv(timeInCycle * (maxValue + 1), msPerCycle);
			if (countDown) {
				value = maxValue - value;
			}
			return value;
		}

		@Override
		public void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset) {
			int value = value();
			int maskTop = 0;
			int maskBottom = 0;
			int maskLeft = 0;
			int maskRight = 0;
			switch (direction) {
				// The mask goes on the side opposite the direction, so the visible part stays
				// anchored to the named edge.
				case TOP -> maskBottom = value;
				case BOTTOM -> maskTop = value;
				case LEFT -> maskRight = value;
				case RIGHT -> maskLeft = value;
			}
			region.draw(graphics, xOffset, yOffset, maskTop, maskBottom, maskLeft, maskRight);
		}
	}

	final class StandardSlot implements Drawable {

		/**
		 * Stateless, so one instance is shared.
		 */
		static final StandardSlot INSTANCE = new StandardSlot();

		private StandardSlot() {
		}

		@Override
		public int width() {
			return 18;
		}

		@Override
		public int height() {
			return 18;
		}

		@Override
		public void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset) {
			// Dark top and left edges, then light bottom and right edges, then a grey interior
			// from (1,1) to (17,17) that fits a 16-by-16 item.
			GuiDraw.fill(graphics, xOffset, yOffset, xOffset + 17, yOffset + 1, 0xFF373737);
			GuiDraw.fill(graphics, xOffset, yOffset + 1, xOffset + 1, yOffset + 17, 0xFF373737);
			GuiDraw.fill(graphics, xOffset + 1, yOffset + 17, xOffset + 18, yOffset + 18, 0xFFFFFFFF);
			GuiDraw.fill(graphics, xOffset + 17, yOffset + 1, xOffset + 18, yOffset + 17, 0xFFFFFFFF);
			GuiDraw.fill(graphics, xOffset + 1, yOffset + 1, xOffset + 17, yOffset + 17, 0xFF8B8B8B);
		}
	}

	final class Item implements Drawable {

		private final ItemStack stack;

		Item(ItemStack stack) {
			this.stack = stack;
		}

		public ItemStack stack() {
			return stack;
		}

		@Override
		public int width() {
			return 16;
		}

		@Override
		public int height() {
			return 16;
		}

		@Override
		public void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset) {
			GuiDraw.item(graphics, stack, xOffset, yOffset);
		}
	}
}
