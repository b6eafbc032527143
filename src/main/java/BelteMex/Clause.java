package BelteMex;

/** A part of the query the API does not apply, for the driver to apply to the rows: a condition or a sort item. */
public class Clause {

	public final Object value;
	public final ClauseKind kind;

	public Clause(Object value, ClauseKind kind) {
		this.value = value;
		this.kind = kind;
	}
}
