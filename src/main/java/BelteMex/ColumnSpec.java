/*
 * Holds column-definition helpers and cannot be instantiated; its Builder gathers a column's
 * location, name, type, facets and string properties through fluent setters, and toColumn turns
 * the result into ColumnMetadata.
 */
package BelteMex;

import java.util.Hashtable;

/** Column definitions as they are built from what a reader finds. */
public final class ColumnSpec {

	private ColumnSpec() {
	}

	/** A column being defined: where it is, its name, type and facets, and its properties (other:...). */
	public static class Builder implements Cloneable {

		public String catalogName;
		public String schemaName;
		public String tableName;
		public String columnName;
		/** The java.sql.Types type of dataTypeName. */
		public Integer dataType;
		public String dataTypeName;
		public Integer length;
		public Integer precision;
		public Integer scale;
		public int maxLength;
		public String totalDigits;
		public String fractionDigits;
		public String label;
		public String description;
		/**
		 * Columns start read-only unless a caller clears the flag.
		 */
		public boolean readOnly = true;
		/**
		 * properties, otherProperties and attributes point to one Hashtable, so a put through any
		 * of them shows through all three.
		 */
		public Hashtable<String, String> properties = new Hashtable<String, String>();
		/** The same properties. */
		public Hashtable<String, String> otherProperties = properties;
		public Hashtable<String, String> attributes = properties;

		@Override
		public Object clone() {
			try {
				Builder copy = (Builder) super.clone();
				// A plain clone would share the table with the original; copying it lets each copy
				// take its own properties, and the next line re-points all three fields to that
				// new table.
				copy.properties = new Hashtable<String, String>(properties);
				copy.otherProperties = copy.attributes = copy.properties;
				return copy;
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}

		public Builder catalog(String name) {
			catalogName = name;
			return this;
		}

		public Builder schema(String name) {
			schemaName = name;
			return this;
		}

		public Builder table(String name) {
			tableName = name;
			return this;
		}

		public Builder column(String name) {
			columnName = name;
			return this;
		}

		public Builder type(String name) {
			dataTypeName = name;
			// Sets both the type name and its java.sql.Types code through SqlTypes; a null name
			// clears both.
			dataType = name == null ? null : SqlTypes.toSqlType(name);
			return this;
		}

		public Builder property(String name, String value) {
			// Null values are skipped, since the Hashtable would throw NullPointerException on
			// them.
			if (value != null) {
				properties.put(name, value);
			}
			return this;
		}

		/**
		 * The with and set variants below delegate to the same setters, so either naming style
		 * fills the same fields.
		 */
		public Builder withName(String name) {
			return column(name);
		}

		public Builder withOther(String name, String value) {
			return property(name, value);
		}

		public Builder withDataType(String name) {
			return type(name);
		}

		public Builder withDescription(String text) {
			description = text;
			return this;
		}

		public Builder withFractionDigits(String digits) {
			fractionDigits = digits;
			return this;
		}

		public Builder withTotalDigits(String digits) {
			totalDigits = digits;
			return this;
		}

		public Builder withMaxLength(int length) {
			maxLength = length;
			return this;
		}

		public Builder setName(String name) {
			return column(name);
		}

		public Builder setProperty(String name, String value) {
			return property(name, value);
		}

		public Builder setDescription(String text) {
			return withDescription(text);
		}

		public Builder setDataType(String name) {
			return type(name);
		}

		/** The column as the table's columns hold it. */
		ColumnMetadata toColumn() {
			// A missing dataType becomes VARCHAR. Properties are copied with setProperty, which
			// lower-cases names, so "Other:Name" is stored as "other:name". Catalog, schema,
			// table, length, label, description and the other facets are not carried over.
			ColumnMetadata column = new ColumnMetadata(columnName, dataType == null ? java.sql.Types.VARCHAR : dataType);
			for (java.util.Map.Entry<String, String> p : properties.entrySet()) {
				column.setProperty(p.getKey(), p.getValue());
			}
			return column;
		}
	}
}
