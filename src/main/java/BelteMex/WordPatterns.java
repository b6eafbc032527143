package BelteMex;

import java.util.Arrays;
import java.util.List;

/** Sets of words; a text matches when it holds every word of one set, ignoring case. */
public class WordPatterns {

	private final String[][] patterns;

	WordPatterns(String[][] patterns) {
		this.patterns = patterns;
	}

	public Match match(String text) {
		List<String> words = Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+"));
		for (String[] pattern : patterns) {
			if (Arrays.stream(pattern).allMatch(word -> words.contains(word.toLowerCase()))) {
				return new Match(true);
			}
		}
		return new Match(false);
	}

	public static final class Match {
		private final boolean found;

		Match(boolean found) {
			this.found = found;
		}

		public boolean found() {
			return found;
		}
	}
}
