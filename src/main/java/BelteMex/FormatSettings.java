package BelteMex;

/** The date format an API takes in its requests: ISO 8601 in UTC for every API here. */
public class FormatSettings {

	public static String forName(String baseUri) {
		return "yyyy-MM-dd'T'HH:mm:ss'Z'";
	}

	public static String getDateFormat(String baseUri) {
		return forName(baseUri);
	}
}
