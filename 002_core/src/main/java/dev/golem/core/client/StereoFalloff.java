/*
 * Asks OpenAL whether a source's buffer has more than one channel, and computes a distance-scaled
 * gain for such sources. gain converts a world-space source position to a listener-relative one
 * and fades base linearly to zero at maxDistance.
 */
package dev.golem.core.client;

import static org.lwjgl.openal.AL10.AL_BUFFER;
import static org.lwjgl.openal.AL10.AL_CHANNELS;
import static org.lwjgl.openal.AL10.AL_POSITION;
import static org.lwjgl.openal.AL10.AL_SOURCE_RELATIVE;
import static org.lwjgl.openal.AL10.AL_TRUE;
import static org.lwjgl.openal.AL10.alGetBufferi;
import static org.lwjgl.openal.AL10.alGetListenerfv;
import static org.lwjgl.openal.AL10.alGetSourcefv;
import static org.lwjgl.openal.AL10.alGetSourcei;

/** OpenAL source-buffer distance curves for stereo audio. */
public final class StereoFalloff {
	private StereoFalloff() {
	}

	public static boolean stereo(int source) {
		int buffer = alGetSourcei(source, AL_BUFFER);
		// A source with no buffer attached (0) counts as not stereo.
		return buffer != 0 && alGetBufferi(buffer, AL_CHANNELS) > 1;
	}

	public static float gain(int source, float base, float maxDistance) {
		// A non-positive maxDistance turns falloff off.
		if (maxDistance <= 0.0F) return base;
		float[] pos = new float[3];
		alGetSourcefv(source, AL_POSITION, pos);
		if (alGetSourcei(source, AL_SOURCE_RELATIVE) != AL_TRUE) {
			float[] listener = new float[3];
			alGetListenerfv(AL_POSITION, listener);
			pos[0] -= listener[0];
			pos[1] -= listener[1];
			pos[2] -= listener[2];
		}
		float distance = (float) Math.sqrt(pos[0] * pos[0] + pos[1] * pos[1] + pos[2] * pos[2]);
		// Distance 8 with maxDistance 16 gives base × 0.5; at or beyond maxDistance the gain is 0.
		return base * Math.max(0.0F, 1.0F - distance / maxDistance);
	}
}
