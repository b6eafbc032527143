/*
 * Column reference named "*", printed as * alone or after the table's qualified name and a dot.
 */
package BelteMex;

/** {@code *} or {@code table.*}. */
public class WildcardExpression extends ColumnReference implements WildcardColumn {

	public WildcardExpression(TableReference table) {
		super(table, "*");
	}

	@Override
	public String toString() {
		return (table == null ? "" : table.getQualifiedName() + ".") + "*";
	}
}
