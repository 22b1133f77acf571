/*
 * Tests DejsonMain's write and verify modes and a states-only declaration. run clears earlier
 * declarations, then passes the mode, output folder, authored folder and the declaring class name.
 * Content.declare adds one block with model, states and item, and a recoloured texture derived
 * from an authored one. write emits files into out, and verify checks the authored files against
 * the generated ones, throwing IllegalStateException that names each file that differs.
 */
package dev.golem.core.dejson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DejsonMainTest {
    /** A declaring class as a dependent mod writes one: a block, and a recoloured copy of its texture. */
    static final class Content {
        static void declare() {
            Dejson.block("djtest", "lamp")
                    .models(Models.cubeAll("djtest:block/lamp"))
                    .states(Variants.simple())
                    .blockItem()
                    .register();
            // Declares lamp_red as a recoloured copy of the texture lamp.
            Textures.remap("djtest:block/lamp_red", "djtest:block/lamp", 0xFF0000, 0x400000);
        }
    }

    @TempDir
    Path dir;

    private void run(String mode, Path out, Path authored) throws Exception {
        // reset clears declarations left by another test, so only Content's are generated.
        Dejson.reset();
        DejsonMain.main(new String[] {mode, out.toString(), authored.toString(), Content.class.getName()});
    }

    private static void png(Path file, int rgb) throws IOException {
        // A 2 by 2 image where only pixel (0, 0) is given an opaque colour.
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFF000000 | rgb);
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "PNG", file.toFile());
    }

    @Test
    void writeEmitsTheTreeAndVerifyNamesEachFileThatDisagrees() throws Exception {
        Path out = dir.resolve("out");
        Path authored = dir.resolve("authored");
        // The source texture is put in the authored tree, since lamp_red is derived from it.
        png(authored.resolve("assets/djtest/textures/block/lamp.png"), 0xC0C0C0);
        run("write", out, authored);
        assertTrue(Files.exists(out.resolve("assets/djtest/blockstates/lamp.json")));
        assertTrue(Files.exists(out.resolve("assets/djtest/models/item/lamp.json")));
        assertTrue(Files.exists(out.resolve("assets/djtest/textures/block/lamp_red.png")));
        // Verify passes with only these two copied, so generated files with no authored
        // counterpart are not reported.
        for (String file : new String[] {"assets/djtest/models/block/lamp.json", "assets/djtest/textures/block/lamp_red.png"}) {
            Files.createDirectories(authored.resolve(file).getParent());
            Files.copy(out.resolve(file), authored.resolve(file));
        }
        run("verify", out, authored);

        // The model now names a different texture, so it differs from the generated model.
        Files.writeString(authored.resolve("assets/djtest/models/block/lamp.json"),
                "{\"parent\": \"block/cube_all\", \"textures\": {\"all\": \"djtest:block/other\"}}");
        // A different colour in the authored lamp_red makes the texture differ as well.
        png(authored.resolve("assets/djtest/textures/block/lamp_red.png"), 0x00FF00);
        IllegalStateException failure = assertThrows(IllegalStateException.class, () -> run("verify", out, authored));
        // Both differing files appear in one failure message rather than only the first.
        assertTrue(failure.getMessage().contains("assets/djtest/models/block/lamp.json"), failure.getMessage());
        assertTrue(failure.getMessage().contains("assets/djtest/textures/block/lamp_red.png"), failure.getMessage());
    }

    @Test
    void aStatesOnlyBlockCanHaveABlockItem() {
        Dejson.reset();
        Dejson.Declaration pillar = Dejson.block("djtest", "pillar").statesOnly()
                .states(Variants.simple()).blockItem().register();
        assertTrue(pillar.hasItem());
        // statesOnly leaves no block model, so the only model key is the item model.
        assertEquals(Set.of("djtest:item/pillar"), pillar.models().keySet());
    }
}
