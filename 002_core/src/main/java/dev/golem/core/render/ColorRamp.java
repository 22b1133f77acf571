package dev.golem.core.render;

import java.util.function.IntUnaryOperator;

/**
 * Recolours a texture by mapping a source band of colours onto a target band, channel by channel, keeping the
 * texture's own shading between the ends.
 */
public record ColorRamp(int sourceLight, int sourceDark, int targetLight, int targetDark) {

	/** White and grey, the source band {@link #of} assumes. */
	public static final int DEFAULT_SOURCE_LIGHT = 0xFFFFFF;
	public static final int DEFAULT_SOURCE_DARK = 0x505050;

	public ColorRamp {
		sourceLight &= 0xFFFFFF;
		sourceDark &= 0xFFFFFF;
		targetLight &= 0xFFFFFF;
		targetDark &= 0xFFFFFF;
		// Shifts 0, 8 and 16 are blue, green and red; every channel needs distinct ends or
		// channel() would divide by zero.
		for (int shift = 0; shift <= 16; shift += 8) {
			if (((sourceLight >> shift) & 0xFF) == ((sourceDark >> shift) & 0xFF)) {
				throw new IllegalArgumentException(String.format(
						"source band %06X..%06X has no width in one channel; a zero-width band cannot be interpolated",
						sourceLight, sourceDark));
			}
		}
	}

	/** Interpolate over {@link #DEFAULT_SOURCE_LIGHT}/{@link #DEFAULT_SOURCE_DARK}. */
	public static ColorRamp of(int targetLight, int targetDark) {
		return new ColorRamp(DEFAULT_SOURCE_LIGHT, DEFAULT_SOURCE_DARK, targetLight, targetDark);
	}

	/**
	 * Keeps an ARGB colour's alpha and maps each colour channel independently.
	 */
	public int applyArgb(int argb) {
		return (argb & 0xFF000000)
				| (channel(argb, 16) << 16)
				| (channel(argb, 8) << 8)
				| channel(argb, 0);
	}

	/** {@link #applyArgb} for colours stored as ABGR. */
	public IntUnaryOperator abgrOperator() {
		return abgr -> swapRedBlue(applyArgb(swapRedBlue(abgr)));
	}

	public static int swapRedBlue(int colour) {
		// Example: 0x11223344 becomes 0x11443322; alpha and green stay put.
		return (colour & 0xFF00FF00) | ((colour >> 16) & 0xFF) | ((colour & 0xFF) << 16);
	}

	private int channel(int argb, int shift) {
		double value = (argb >> shift) & 0xFF;
		double sl = (sourceLight >> shift) & 0xFF;
		double sd = (sourceDark >> shift) & 0xFF;
		// 0 at the light end, 1 at the dark end. Example with the default band: 168 gives (168 -
		// 255) / (80 - 255) ≈ 0.497.
		double position = (value - sl) / (sd - sl);
		double tl = (targetLight >> shift) & 0xFF;
		double td = (targetDark >> shift) & 0xFF;
		// Values outside the band extrapolate, and the mask wraps a result past 0..255 instead of
		// clamping it.
		return ((int) (tl + position * (td - tl))) & 0xFF;
	}
}
