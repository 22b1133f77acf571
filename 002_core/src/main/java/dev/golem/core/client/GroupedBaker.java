/*
 * Turns a grouped model's flat vertex array into block quads for one rotation. Source vertices are
 * runs of eight floats, position first and UV at offsets 3 and 4, three per triangle. Each
 * triangle is offset, rotated about the block centre, given a face from its normal and packed as a
 * quad whose fourth vertex repeats the third, with UVs mapped into the skin's sprite.
 */
package dev.golem.core.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;

final class GroupedBaker {
    /**
     * Floats per source vertex, and also ints per packed output vertex.
     */
    private static final int STRIDE = 8;

    private GroupedBaker() {
    }

    static List<BakedQuad> bake(GroupedModel model, ModelState state, Function<String, TextureAtlasSprite> sprites) {
        // Locked UVs are refused outright, since UVs here come straight from the vertex data and
        // are never re-projected.
        if (state.isUvLocked()) {
            throw new IllegalArgumentException("Grouped model UV locking requires an authored UV policy: " + model.source());
        }
        ArrayList<BakedQuad> result = new ArrayList<>();
        Matrix4f matrix = state.getRotation().getMatrix();
        Vector3f first = new Vector3f();
        Vector3f second = new Vector3f();
        Vector3f third = new Vector3f();
        Vector3f normal = new Vector3f();
        Vector3f edge = new Vector3f();
        for (Map.Entry<String, List<String>> skin : model.skins().entrySet()) {
            TextureAtlasSprite sprite = sprites.apply(skin.getKey());
            float[] vertices = model.vertices(skin.getValue());
            for (int at = 0; at < vertices.length; at += STRIDE * 3) {
                position(first, vertices, at, model, matrix);
                position(second, vertices, at + STRIDE, model, matrix);
                position(third, vertices, at + STRIDE * 2, model, matrix);
                // The cross product of the two edges from the first vertex picks the face, so
                // winding matters: (0,0,0), (0,0,1), (1,0,0) gives (0,1,0), which is UP.
                normal.set(second).sub(first).cross(edge.set(third).sub(first));
                Direction face = Direction.getNearest(normal.x, normal.y, normal.z);
                int[] packed = new int[STRIDE * 4];
                vertex(packed, 0, first, vertices, at, sprite, face);
                vertex(packed, STRIDE, second, vertices, at + STRIDE, sprite, face);
                vertex(packed, STRIDE * 2, third, vertices, at + STRIDE * 2, sprite, face);
                // BakedQuad holds four vertices, so the third is repeated to form a degenerate
                // quad.
                vertex(packed, STRIDE * 3, third, vertices, at + STRIDE * 2, sprite, face);
                result.add(new BakedQuad(packed, -1, face, sprite, true));
            }
        }
        return result;
    }

    private static void position(Vector3f target, float[] data, int at, GroupedModel model, Matrix4fc matrix) {
        target.set(
                data[at] + model.offsetX() - 0.5F,
                data[at + 1] + model.offsetY() - 0.5F,
                data[at + 2] + model.offsetZ() - 0.5F
        );
        matrix.transformPosition(target);
        // Subtracting 0.5 before the rotation and adding it back after turns the model about the
        // block centre instead of the origin.
        target.add(0.5F, 0.5F, 0.5F);
    }

    private static void vertex(int[] target, int out, Vector3f position, float[] source, int at, TextureAtlasSprite sprite, Direction face) {
        target[out] = Float.floatToRawIntBits(position.x);
        target[out + 1] = Float.floatToRawIntBits(position.y);
        target[out + 2] = Float.floatToRawIntBits(position.z);
        // Opaque white vertex colour; slot 6 stays 0.
        target[out + 3] = 0xFFFFFFFF;
        // A source U of 0..1 is interpolated across the sprite, so 0.5 lands midway between U0 and
        // U1.
        target[out + 4] = Float.floatToRawIntBits(sprite.getU0() + (sprite.getU1() - sprite.getU0()) * source[at + 3]);
        target[out + 5] = Float.floatToRawIntBits(sprite.getV0() + (sprite.getV1() - sprite.getV0()) * source[at + 4]);
        // Face steps become signed bytes in slot 7: UP puts 127 in the second byte (0x7F00) and
        // DOWN puts -127 & 0xFF, which is 0x81, there.
        target[out + 7] = (face.getStepX() * 127 & 0xFF) | ((face.getStepY() * 127 & 0xFF) << 8) | ((face.getStepZ() * 127 & 0xFF) << 16);
    }
}
