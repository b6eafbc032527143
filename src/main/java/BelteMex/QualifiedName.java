/*
 * Holds an immutable three-part name whose parts are trimmed and whose blank parts are null; both
 * factories go through normalize, so no stored part is ever blank. getTable and getName return the
 * same part. toString joins only the non-null parts with dots, each quoted by SqlWriter.quote, so
 * a name with just a table prints as that one quoted part.
 */
package BelteMex;

/** catalog.schema.name; parts not given are null. */
public class QualifiedName {

	private final String catalog;
	private final String schema;
	private final String name;

	private QualifiedName(String catalog, String schema, String name) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	/** The name with blank parts dropped to null. */
	public static QualifiedName normalize(String catalog, String schema, String name) {
		return new QualifiedName(part(catalog), part(schema), part(name));
	}

	public static QualifiedName of(String catalog, String schema, String name) {
		return normalize(catalog, schema, name);
	}

	private static String part(String s) {
		// For example, " Teams " becomes "Teams", and "   " becomes null.
		return s == null || s.trim().isEmpty() ? null : s.trim();
	}

	public QualifiedName toQualifiedName() {
		return this;
	}

	public TableReference toReference() {
		return new TableReference(this);
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { catalog, schema, name }) {
			if (part != null) {
				sb.append(sb.length() == 0 ? "" : ".").append(SqlWriter.quote(part));
			}
		}
		return sb.toString();
	}
}
