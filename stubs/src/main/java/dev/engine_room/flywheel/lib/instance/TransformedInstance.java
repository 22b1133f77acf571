// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.TransformedInstance, only what Golem Core uses.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.Instance;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** An instance with a pose, light, overlay, colour and visibility; keeps what it is given. */
public class TransformedInstance implements Instance {
    public final Matrix4f pose = new Matrix4f();
    public int light;
    public int overlay;
    public int color = 0xFFFFFFFF;
    public boolean visible = true;
    public boolean deleted;
    public int changes;

    public TransformedInstance setTransform(Matrix4fc transform) {
        pose.set(transform);
        return this;
    }

    public TransformedInstance light(int light) {
        this.light = light;
        return this;
    }

    public TransformedInstance overlay(int overlay) {
        this.overlay = overlay;
        return this;
    }

    public TransformedInstance colorArgb(int argb) {
        color = argb;
        return this;
    }

    public TransformedInstance setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public void setChanged() {
        // Only counts calls; Flywheel marks the instance for upload.
        changes++;
    }

    @Override
    public void delete() {
        // Only sets a flag; Flywheel removes the instance from its instancer.
        deleted = true;
    }
}
