package BelteMex;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Request URL parts: operators a column supports, path parameters, the query string. */
public class QueryHelper {

	/** A {name} parameter of an endpoint's path. */
	static final java.util.regex.Pattern PATH_PARAMETER = java.util.regex.Pattern.compile("\\{([^}]+)\\}");

	/** ops: a comma list of operators, as symbols (=, >=, ...) or names (IN, LIKE). */
	public static boolean supportsOperator(String ops, ComparisonOperator operator) {
		for (String op : StringHelper.split(ops, true, ",", true)) {
			if (parseOperator(op) == operator) {
				return true;
			}
		}
		return false;
	}

	public static ComparisonOperator parseOperator(String op) {
		ComparisonOperator symbol = ComparisonOperator.ofSymbol(op);
		if (symbol != null) {
			return symbol;
		}
		for (ComparisonOperator operator : ComparisonOperator.values()) {
			if (operator.sql.equalsIgnoreCase(op.trim())) {
				return operator;
			}
		}
		return null;
	}

	public static ColumnMetadata findColumn(String name, TableColumns columns) throws CatalogException {
		return columns.getColumn(name);
	}

	/** The JSON type a value of a java.sql.Types type is written as. */
	public static int mapDataType(int sqlType, int defaultType) {
		switch (java.sql.JDBCType.valueOf(sqlType)) {
		case BOOLEAN:
		case BIT:
			return JsonValueType.BOOLEAN;
		case INTEGER:
		case BIGINT:
		case SMALLINT:
		case DOUBLE:
		case DECIMAL:
			return JsonValueType.NUMBER;
		case VARCHAR:
		case TIMESTAMP:
			return JsonValueType.STRING;
		default:
			return defaultType;
		}
	}

	/** "?name=value&..." with the values URL-encoded, or "" without parameters. */
	public static String buildQueryString(ArrayList<NameValuePair> parameters) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair parameter : parameters) {
			sb.append(sb.length() == 0 ? '?' : '&').append(parameter.name).append('=')
					.append(URLEncoder.encode(String.valueOf(parameter.value == null ? "" : parameter.value), StandardCharsets.UTF_8).replace("+", "%20"));
		}
		return sb.toString();
	}

	/**
	 * Of the endpoints, the one with the most {name} parameters that the given values all fill (names
	 * compared ignoring case), filled in; found[0] is its index. No endpoint that can be filled is an error
	 * naming the value missing.
	 */
	public static String buildPath(ArrayList<NameValuePair> values, String[] endpoints, boolean encode, boolean b2, boolean b3,
			boolean b4, int[] found, DataSession session) throws CatalogException {
		String best = null;
		String missing = null;
		int bestCount = -1;
		for (int i = 0; i < endpoints.length; i++) {
			StringBuilder path = new StringBuilder();
			java.util.regex.Matcher m = PATH_PARAMETER.matcher(endpoints[i]);
			int count = 0;
			boolean complete = true;
			while (m.find()) {
				String value = null;
				for (NameValuePair candidate : values) {
					value = candidate.name.equalsIgnoreCase(m.group(1)) && candidate.value != null ? String.valueOf(candidate.value) : value;
				}
				if (StringHelper.isNullOrEmpty(value)) {
					complete = false;
					missing = m.group(1);
					break;
				}
				m.appendReplacement(path, java.util.regex.Matcher.quoteReplacement(
						URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20")));
				count++;
			}
			if (complete && count > bestCount) {
				m.appendTail(path);
				best = path.toString();
				bestCount = count;
				found[0] = i;
			}
		}
		if (best == null) {
			throw new CatalogException("The value of " + missing + " is required: give it in the WHERE clause.");
		}
		return best;
	}

	public static int toJsonType(int sqlType, int defaultType) {
		return mapDataType(sqlType, defaultType);
	}

	/** The first of the endpoints that the values fill, filled in. */
	public static String fillPath(ArrayList<NameValuePair> values, String[] endpoints, RequestContext context) throws CatalogException {
		return buildPath(values, endpoints, true, true, true, false, new int[1], (DataSession) context);
	}

	public static String buildQuery(ArrayList<NameValuePair> parameters) {
		return buildQueryString(parameters);
	}
}
