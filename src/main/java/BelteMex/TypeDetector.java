package BelteMex;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the type of each column from sampled values: BOOLEAN, INTEGER, BIGINT, DOUBLE or TIMESTAMP where
 * every non-empty value sampled reads as one, else VARCHAR.
 */
public class TypeDetector {

	private static final int[] ORDER = { Types.BOOLEAN, Types.INTEGER, Types.BIGINT, Types.DOUBLE, Types.TIMESTAMP, Types.VARCHAR };
	private final Map<String, Integer> types = new HashMap<String, Integer>();

	public TypeDetector(DetectionSettings settings) {
	}

	public void sample(String column, String value) {
		if (StringHelper.isBlank(value)) {
			types.putIfAbsent(column, -1);
			return;
		}
		int at = Math.max(0, indexOf(types.getOrDefault(column, -1)));
		while (!fits(ORDER[at], value.trim())) {
			at++;
		}
		types.put(column, ORDER[at]);
	}

	private static int indexOf(int type) {
		for (int i = 0; i < ORDER.length; i++) {
			if (ORDER[i] == type) {
				return i;
			}
		}
		return -1;
	}

	private static boolean fits(int type, String value) {
		switch (type) {
		case Types.BOOLEAN:
			return value.equals("true") || value.equals("false");
		case Types.INTEGER:
			return value.matches("-?(0|[1-9]\\d{0,8})");
		case Types.BIGINT:
			return value.matches("-?(0|[1-9]\\d{0,17})");
		case Types.DOUBLE:
			return value.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][-+]?\\d+)?");
		case Types.TIMESTAMP:
			return value.matches("\\d{4}-\\d\\d-\\d\\d[T ]\\d\\d:\\d\\d.*");
		default:
			return true;
		}
	}

	/** The type found for the column; VARCHAR where no value was sampled. */
	public int getType(String column) {
		int type = types.getOrDefault(column, -1);
		return type == -1 ? Types.VARCHAR : type;
	}
}
