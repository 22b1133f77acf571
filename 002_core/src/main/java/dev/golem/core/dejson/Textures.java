/*
 * Declares sprites derived from another sprite's image and keeps those declarations in a static
 * ordered map until reset clears it. write generates each target PNG into an output tree unless
 * the authored tree already has it. verify compares existing authored copies with a fresh
 * generation. Both read the source image from the authored tree first and fall back to the
 * classpath.
 */
package dev.golem.core.dejson;

import dev.golem.core.render.ColorRamp;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Same-shape texture derivatives declared with models. */
public final class Textures {
    private record Remap(String source, ColorRamp ramp) {}

    /**
     * Maps each target sprite to its source and ramp in declaration order, which is the order
     * write and verify follow.
     */
    private static final Map<String, Remap> REMAPS = new LinkedHashMap<>();

    private Textures() {
    }

    /** Declares target as source recolored along the given light-to-dark ramp. */
    public static void remap(String target, String source, int light, int dark) {
        declare(target, source, ColorRamp.of(light, dark));
    }

    /** Declares target as an unchanged copy of source under another sprite identity. */
    public static void copy(String target, String source) {
        declare(target, source, new ColorRamp(0xFFFFFF, 0, 0xFFFFFF, 0));
    }

    private static void declare(String target, String source, ColorRamp ramp) {
        Models.requireId(target, "target sprite");
        Models.requireId(source, "source sprite");
        // putIfAbsent keeps the first declaration, so a second one for the same target throws
        // without replacing it.
        if (REMAPS.putIfAbsent(target, new Remap(source, ramp)) != null) {
            throw new DejsonException("sprite " + target + " is declared twice");
        }
        // Dejson is told about the sprite only after the declaration has been stored.
        Dejson.generatedSprite(target, source);
    }

    private static String path(String sprite) {
        // Maps namespace:path to a resource path, e.g. golem:block/ore gives
        // assets/golem/textures/block/ore.png. A sprite with no colon makes substring(0, -1)
        // throw.
        int colon = sprite.indexOf(':');
        return "assets/" + sprite.substring(0, colon)
                + "/textures/" + sprite.substring(colon + 1) + ".png";
    }

    private static BufferedImage image(Remap remap, Path authored) throws IOException {
        String sourcePath = path(remap.source());
        BufferedImage source;
        // An authored source takes precedence over the classpath resource, so derived textures
        // follow edits in the authored tree.
        if (authored != null && Files.exists(authored.resolve(sourcePath))) {
            source = ImageIO.read(authored.resolve(sourcePath).toFile());
        } else {
            try (InputStream stream = Textures.class.getClassLoader()
                    .getResourceAsStream(sourcePath)) {
                if (stream == null) throw new IOException("Missing source texture " + sourcePath);
                source = ImageIO.read(stream);
            }
        }
        // ImageIO.read returns null when no reader accepts the data, and that case is reported as
        // an unreadable PNG.
        if (source == null) throw new IOException("Not a readable PNG: " + sourcePath);
        // When the ramp's source and target endpoints match, the source image itself is returned
        // without recoloring.
        if (remap.ramp().sourceLight() == remap.ramp().targetLight()
                && remap.ramp().sourceDark() == remap.ramp().targetDark()) return source;

        BufferedImage target = new BufferedImage(
                source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < source.getHeight(); y++)
            for (int x = 0; x < source.getWidth(); x++)
                target.setRGB(x, y, remap.ramp().applyArgb(source.getRGB(x, y)));
        return target;
    }

    static boolean dependencySource(String target) {
        // Looks only on the classpath: at the source's resource for a declared target, otherwise
        // at the sprite's own resource.
        Remap remap = REMAPS.get(target);
        return Textures.class.getClassLoader().getResource(
                path(remap == null ? target : remap.source())) != null;
    }

    static DejsonWriter.Report write(Path out, Path authored) throws IOException {
        int written = 0;
        int skipped = 0;
        for (var entry : REMAPS.entrySet()) {
            String destination = path(entry.getKey());
            // An authored file at the destination takes priority, so nothing is generated and the
            // target counts as skipped.
            if (authored != null && Files.exists(authored.resolve(destination))) {
                skipped++;
                continue;
            }
            Path file = out.resolve(destination);
            Files.createDirectories(file.getParent());
            // ImageIO.write returns false when no PNG writer is found, and that becomes an
            // IOException.
            if (!ImageIO.write(image(entry.getValue(), authored), "PNG", file.toFile()))
                throw new IOException("PNG writer unavailable for " + file);
            written++;
        }
        return new DejsonWriter.Report(written, skipped);
    }

    static List<DejsonWriter.Mismatch> verify(Path authored) {
        var mismatches = new ArrayList<DejsonWriter.Mismatch>();
        for (var entry : REMAPS.entrySet()) {
            String destination = path(entry.getKey());
            Path file = authored.resolve(destination);
            // Only targets that have an authored file are compared; the rest are neither checked
            // nor reported.
            if (!Files.exists(file)) continue;
            try {
                BufferedImage expected = image(entry.getValue(), authored);
                BufferedImage actual = ImageIO.read(file.toFile());
                if (actual == null
                        || actual.getWidth() != expected.getWidth()
                        || actual.getHeight() != expected.getHeight()) {
                    mismatches.add(new DejsonWriter.Mismatch(destination,
                            "PNG dimensions differ"));
                    continue;
                }
                boolean different = false;
                // The break ends the row and the outer condition stops the remaining rows, so the
                // search ends at the first differing pixel.
                for (int y = 0; y < expected.getHeight() && !different; y++)
                    for (int x = 0; x < expected.getWidth(); x++)
                        if (actual.getRGB(x, y) != expected.getRGB(x, y)) {
                            different = true;
                            break;
                        }
                if (different)
                    mismatches.add(new DejsonWriter.Mismatch(destination,
                            "PNG pixels differ"));
            } catch (IOException failure) {
                // I/O failures are rethrown unchecked, which ends verification at the first file
                // that cannot be read.
                throw new UncheckedIOException("Cannot verify " + file, failure);
            }
        }
        return mismatches;
    }

    static void reset() {
        REMAPS.clear();
    }
}
