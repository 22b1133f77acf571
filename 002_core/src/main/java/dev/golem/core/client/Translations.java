/*
 * Holds translation key redirects and, once the first one is registered, wraps the active Language
 * at each client end tick. After that, looking up a redirected key uses its replacement when the
 * underlying language has that replacement.
 */
package dev.golem.core.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** Runtime language aliases. */
public final class Translations {
	private static final Map<String, String> REDIRECTS = new ConcurrentHashMap<>();

	private static boolean installed;

	private Translations() {
	}

	public static synchronized void redirect(String key, String replacement) {
		REDIRECTS.put(key, replacement);
		// Only the first call hooks the tick; later calls only add to the map, which resolve reads
		// live.
		if (installed) return;
		installed = true;
		ClientTicks.onEndTick(() -> {
			Language current = Language.getInstance();
			// An already wrapped language is never wrapped twice, but any other instance found on
			// a later tick is wrapped again.
			if (!(current instanceof Redirecting)) {
				Language.inject(new Redirecting(current));
			}
		});
	}

	private static final class Redirecting extends Language {
		private final Language base;

		Redirecting(Language base) {
			this.base = base;
		}

		private String resolve(String key) {
			String replacement = REDIRECTS.get(key);
			// If the replacement is missing from the base language, the original key is looked up
			// instead.
			return replacement != null && base.has(replacement) ? replacement : key;
		}

		@Override
		public String getOrDefault(String key, String fallback) {
			return base.getOrDefault(resolve(key), fallback);
		}

		@Override
		public boolean has(String key) {
			// has is not redirected, so it reports only keys the base language itself holds.
			return base.has(key);
		}

		@Override
		public boolean isDefaultRightToLeft() {
			return base.isDefaultRightToLeft();
		}

		@Override
		public FormattedCharSequence getVisualOrder(FormattedText text) {
			return base.getVisualOrder(text);
		}
	}
}
