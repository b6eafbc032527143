package BelteMex;

final class DateFormatParser {

	/** The date formats of a comma list. */
	static String[] split(String formats) {
		return StringHelper.split(formats, true, ",", true);
	}
}
