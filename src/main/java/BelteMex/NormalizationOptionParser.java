package BelteMex;

final class NormalizationOptionParser {

	/** The normalization options named in a comma list. */
	static String[] parse(String options) {
		return StringHelper.split(options, true, ",", true);
	}
}
