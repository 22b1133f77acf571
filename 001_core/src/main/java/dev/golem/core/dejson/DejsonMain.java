/*
 * Drives the declaration tool from the command line. It records the authored root, then loads each
 * named class so that its static initialiser, and its declare() if it has one, registers blocks,
 * items and data files. It stops if nothing was declared, if any declaration disagrees with its
 * authored file, or if a declared sprite has no texture file. Verify mode then prints counts and
 * returns. Write mode empties the output tree and has DejsonWriter write it afresh.
 */
package dev.golem.core.dejson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The tool's command line: write the tree, or verify the declarations
 * against the authored files.
 *
 * <pre>DejsonMain &lt;write|verify&gt; &lt;out&gt; &lt;authored&gt; &lt;declaring class&gt;...</pre>
 *
 * Each declaring class is initialised, and its static {@code declare()} run
 * when it has one.
 */
public final class DejsonMain {
	private DejsonMain() {
	}

	public static void main(String[] args) throws Exception {
		// Only the mode, out and authored arguments are required here; a run naming no declaring
		// class gets past this check but fails the empty check below.
		if (args.length < 3) {
			throw new IllegalArgumentException(
					"usage: DejsonMain <write|verify> <out> <authored> <declaring class>...");
		}
		String mode = args[0];
		Path out = Path.of(args[1]);
		Path authored = Path.of(args[2]);
		// The root is set before any declaring class runs.
		Data.authoredRoot(authored);
		for (int index = 3; index < args.length; index++) {
			declare(args[index]);
		}
		// Data.size() also counts declareLater files not yet resolved, so a class that only defers
		// its files still counts as declaring.
		int declarations = Dejson.declarations().size() + Dejson.itemDeclarations().size()
				+ Data.size();
		if (declarations == 0) {
			throw new IllegalStateException(
					"no declarations were registered; the classes named on the command line declared nothing");
		}
		List<DejsonWriter.Mismatch> mismatches = DejsonWriter.verify(authored);
		if (!mismatches.isEmpty()) {
			StringBuilder report = new StringBuilder(mismatches.size()
					+ " declaration(s) disagree with the file they stand in for:");
			// Each report lists at most 20 entries; with 23 mismatches it prints 20 and then "...
			// and 3 more".
			for (DejsonWriter.Mismatch mismatch : mismatches.subList(0, Math.min(20, mismatches.size()))) {
				report.append("\n  ").append(mismatch.path()).append("\n    ").append(mismatch.detail());
			}
			if (mismatches.size() > 20) {
				report.append("\n  ... and ").append(mismatches.size() - 20).append(" more");
			}
			throw new IllegalStateException(report.toString());
		}
		// Refuse declared textures the authored tree does not carry.
		List<String> missingSprites = DejsonWriter.missingSprites(authored);
		if (!missingSprites.isEmpty()) {
			StringBuilder report = new StringBuilder(missingSprites.size()
					+ " declared sprite(s) have no texture file:");
			for (String sprite : missingSprites.subList(0, Math.min(20, missingSprites.size()))) {
				report.append("\n  ").append(sprite);
			}
			if (missingSprites.size() > 20) {
				report.append("\n  ... and ").append(missingSprites.size() - 20).append(" more");
			}
			throw new IllegalStateException(report.toString());
		}
		int covered = DejsonWriter.covered(authored);
		// Every check above runs before the mode is validated, so an unknown mode still goes
		// through all of them before failing below.
		if ("verify".equals(mode)) {
			System.out.println("dejson: " + declarations + " declarations, " + Dejson.sprites().size()
					+ " sprites all present, " + covered + " authored file(s) still covered and matching");
			return;
		}
		if (!"write".equals(mode)) {
			throw new IllegalArgumentException("unknown mode '" + mode + "'; expected write or verify");
		}
		if (Files.exists(out)) {
			try (Stream<Path> paths = Files.walk(out)) {
				// Reverse order puts a child path such as out/a/b ahead of out/a, so each
				// directory is already empty when it is deleted; the out root itself is deleted
				// last.
				paths.sorted(Comparator.reverseOrder()).forEach(path -> {
					try {
						Files.delete(path);
					} catch (IOException failure) {
						throw new UncheckedIOException(failure);
					}
				});
			}
		}
		DejsonWriter.Report report = DejsonWriter.write(out, authored);
		System.out.println("dejson: wrote " + report.written() + " file(s); "
				+ report.deferred() + " left to the authored copy");
	}

	private static void declare(String className) throws Exception {
		Class<?> type;
		try {
			// Passing true runs the static initialiser, which is where a class without declare()
			// does all its declaring.
			type = Class.forName(className, true, DejsonMain.class.getClassLoader());
		} catch (ExceptionInInitializerError | NoClassDefFoundError failure) {
			// Name the root cause and the remedy.
			Throwable root = failure;
			// Walks to the innermost cause, so the message names the original failure rather than
			// its wrapper.
			while (root.getCause() != null) {
				root = root.getCause();
			}
			throw new IllegalStateException(className
					+ " cannot be initialised outside the game (" + root + "). A class listed as"
					+ " declaring runs in a plain JVM: move whatever its static initialiser touches"
					+ " that needs a running game into a lambda or a holder class.", failure);
		}
		// A class without a declare() declares by initialising alone.
		Method declare;
		try {
			// Only a no-argument declare() declared on this class itself is found, not an
			// inherited one; it is invoked with no receiver, so it has to be static.
			declare = type.getDeclaredMethod("declare");
		} catch (NoSuchMethodException initialisedOnly) {
			return;
		}
		declare.setAccessible(true);
		declare.invoke(null);
	}
}
