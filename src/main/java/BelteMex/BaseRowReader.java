package BelteMex;

/** The row reader of a plain query: rows go on as read. */
public class BaseRowReader extends RowReader {

	public BaseRowReader(ParseContext context, SqlQuery query, QueryFilter filter) {
		super(context);
	}
}
