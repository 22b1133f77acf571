package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.GolemCore;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * Renders a sprite texture as a solid two-sided prism of {@value #DEPTH} depth: the
 * whole image on the front and back, plus edge quads wherever an opaque texel borders
 * a transparent one or the edge of the image.
 *
 * <p>The opacity mask is cached per texture; {@link #clear} drops it so a changed
 * texture is read again. Reading uses the client resource manager.
 */
public final class ItemSprites {
    private static final float DEPTH = 0.0625f;
    private static final float HALF = DEPTH / 2f;
    private static final int WHITE = -1; // full white modulate; vertex colour untouched

    /** Opaque mask per sprite texture; an empty array marks a texture that could not be read. */
    private static final Map<Object, boolean[][]> OPAQUE = new HashMap<>();

    private ItemSprites() {
    }

    /** Drop the cached masks so the next draw re-reads the textures. */
    public static void clear() {
        OPAQUE.clear();
    }

    /**
     * Submit the sprite prism. The mask is cached, so the geometry is rebuilt here but
     * the pixels are read only on the first draw of each texture.
     */
    public static void submit(PoseStack pose, SubmitSink sink, Identifier texture, int light, int overlay) {
        // A failed read also caches its empty mask, so a missing texture logs one warning and is
        // not retried until clear() runs.
        boolean[][] opaque = OPAQUE.computeIfAbsent(texture, t -> read(texture));
        sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutoutNoCull(texture),
                (p, buffer) -> emit(p, buffer, opaque, light, overlay));
    }

    private static boolean[][] read(Identifier texture) {
        try (InputStream in = Minecraft.getInstance().getResourceManager().open(texture)) {
            // ImageIO.read returns null when no reader fits the format; the getWidth call then
            // throws into the catch below, which caches an empty mask.
            BufferedImage image = ImageIO.read(in);
            int w = image.getWidth();
            // Only the top square of a taller image is traced.
            int h = Math.min(image.getHeight(), w);
            // Indexed [x][y], so emit takes the outer length as the width and the inner length as
            // the full image height; rows below the top square stay transparent.
            boolean[][] opaque = new boolean[w][image.getHeight()];
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    // Any non-zero alpha counts as opaque, so a texel with alpha 1 still gets edge
                    // faces.
                    opaque[x][y] = (image.getRGB(x, y) >>> 24) != 0;
                }
            }
            return opaque;
        } catch (Exception e) {
            GolemCore.LOG.warn("Could not read item sprite {}: {}", texture, e.toString());
            return new boolean[0][0];
        }
    }

    private static void emit(PoseStack.Pose pose, VertexConsumer buffer, boolean[][] opaque, int light, int overlay) {
        int w = opaque.length;
        // An empty mask draws nothing at all, not even the front and back faces.
        if (w == 0) return;
        int full = opaque[0].length;
        int h = Math.min(full, w);
        float vm = (float) h / full;

        // Front and back faces carry the top square of the image.
        float z1 = 0.5f + HALF;
        float z0 = 0.5f - HALF;
        quad(pose, buffer, light, overlay, 0, 0, 1,    0, 0, z1, 0, vm, 1, 0, z1, 1, vm, 1, 1, z1, 1, 0, 0, 1, z1, 0, 0);
        // Each corner keeps the same UV as the front face at that point, but in reverse order, so
        // the winding faces -z.
        quad(pose, buffer, light, overlay, 0, 0, -1,   0, 1, z0, 0, 0, 1, 1, z0, 1, 0, 1, 0, z0, 1, vm, 0, 0, z0, 0, vm);

        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                if (!opaque[i][j]) continue;

                float x0 = (float) i / w;
                float x1 = (float) (i + 1) / w;
                // The y axis is flipped: image row 0 is the top edge. With h = 16, row 0 spans y 1
                // down to 0.9375.
                float ya = 1 - (float) j / h;
                float yb = 1 - (float) (j + 1) / h;
                float u0 = (float) i / w;
                float u1 = (float) (i + 1) / w;
                float v0 = (float) j / full;
                float v1 = (float) (j + 1) / full;

                // Side faces only where this texel borders a transparent one or the image edge.
                if (i == 0 || !opaque[i - 1][j]) {
                    quad(pose, buffer, light, overlay, -1, 0, 0,
                            x0, yb, z0, u0, v1,  x0, yb, z1, u1, v1,  x0, ya, z1, u1, v0,  x0, ya, z0, u0, v0);
                }
                if (i == w - 1 || !opaque[i + 1][j]) {
                    quad(pose, buffer, light, overlay, 1, 0, 0,
                            x1, yb, z1, u0, v1,  x1, yb, z0, u1, v1,  x1, ya, z0, u1, v0,  x1, ya, z1, u0, v0);
                }
                // Row j - 1 lies above this texel, so this face sits at ya with normal +y.
                if (j == 0 || !opaque[i][j - 1]) {
                    quad(pose, buffer, light, overlay, 0, 1, 0,
                            x0, ya, z1, u0, v0,  x1, ya, z1, u1, v0,  x1, ya, z0, u1, v1,  x0, ya, z0, u0, v1);
                }
                if (j == h - 1 || !opaque[i][j + 1]) {
                    quad(pose, buffer, light, overlay, 0, -1, 0,
                            x0, yb, z0, u0, v0,  x1, yb, z0, u1, v0,  x1, yb, z1, u1, v1,  x0, yb, z1, u0, v1);
                }
            }
        }
    }

    /** One quad with a single face normal; corners are {@code (x, y, z, u, v)} ×4. */
    private static void quad(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay,
                             float nx, float ny, float nz, float... v) {
        for (int i = 0; i < 4; i++) {
            // Five floats per corner, so the corners start at offsets 0, 5, 10 and 15.
            int c = i * 5;
            Vertexes.vertex(buffer, pose, v[c], v[c + 1], v[c + 2], WHITE, v[c + 3], v[c + 4], overlay, light, nx, ny, nz);
        }
    }
}
