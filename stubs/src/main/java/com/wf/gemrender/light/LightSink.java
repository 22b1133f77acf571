// Stand-in for gemrender: com.wf.gemrender.light.LightSink, only what Golem Core uses.
package com.wf.gemrender.light;

import org.joml.Vector3fc;

/** Takes the lights of one pass; angles in degrees. */
public interface LightSink {
    void point(double x, double y, double z, float range, int rgb, float intensity, boolean shadow);

    void spot(double x, double y, double z, Vector3fc direction, Vector3fc up, float range, float innerDegrees,
            float outerDegrees, int rgb, float intensity, LightCookie cookie, boolean shadow, boolean volumetric,
            float softness);
}
