package dev.golem.core.profiler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes a report either as the bundled HTML page with the JSON snapshot
 * spliced into its data slot, or as plain JSON.
 */
final class ReportWriter {
    private static final String TEMPLATE = "/golemcore/profiler/report.html";
    /**
     * The template must contain this exact text. Only its first occurrence is replaced, and the
     * whole token, including "null", is dropped.
     */
    private static final String SLOT = "/*GOLEM_PROFILE*/null";
    private static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            // Plain Gson rejects non-finite doubles, and a snapshot that throws
            // while being written loses the whole capture.
            .serializeSpecialFloatingPointValues()
            .create();

    private ReportWriter() {}

    /**
     * The template is read from the classpath on every call.
     */
    static void write(JsonObject report, Path file) throws IOException {
        String template;
        try (InputStream in = ReportWriter.class.getResourceAsStream(TEMPLATE)) {
            if (in == null) throw new IOException("missing " + TEMPLATE);
            template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int slot = template.indexOf(SLOT);
        // Both checks run before the file is opened, so a missing or slotless template leaves the
        // target file untouched.
        if (slot < 0) throw new IOException(TEMPLATE + " has no data slot");
        try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            out.write(template, 0, slot);
            // GSON emits `/` bare, so a `</script>` in the data would end the
            // embedding script early and truncate the report; escape a `/`
            // that follows `<`. Inside a JSON string `\/` still reads as `/`.
            GSON.toJson(report, new ScriptSafe(out));
            // This writes the tail after the token. For example, with slot 100 and a 21-character
            // token, the copy starts at 121 and runs to the end of the template.
            out.write(template, slot + SLOT.length(), template.length() - slot - SLOT.length());
        }
    }

    static void writeJson(JsonObject report, Path file) throws IOException {
        try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(report, out);
        }
    }

    /** Escapes a `/` that follows `<`, which is where `</script>` forms. */
    private static final class ScriptSafe extends FilterWriter {
        /**
         * This flag carries over between write calls, so a "<" at the end of one chunk and a "/"
         * at the start of the next are still caught.
         */
        private boolean afterLess;

        ScriptSafe(Writer out) { super(out); }

        @Override
        public void write(int c) throws IOException {
            // For example, "</script>" comes out as "<\/script>".
            if (afterLess && c == '/') out.write('\\');
            afterLess = c == '<';
            out.write(c);
        }

        @Override
        public void write(char[] buffer, int offset, int length) throws IOException {
            // Bulk writes go through write(int) one character at a time so that the escaping state
            // is applied to every character.
            for (int i = 0; i < length; i++) write(buffer[offset + i]);
        }

        @Override
        public void write(String text, int offset, int length) throws IOException {
            for (int i = 0; i < length; i++) write(text.charAt(offset + i));
        }

        @Override
        public void close() throws IOException { flush(); }
    }
}
