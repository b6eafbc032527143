/*
 * A query result made from a parse context, adding nothing to its parent class.
 */
package BelteMex;

public class RowEventSource extends QueryResult {

	public RowEventSource(ParseContext context) {
		super(context);
	}
}
