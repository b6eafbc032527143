/*
 * A Clause subclass that only forwards its value and kind.
 */
package BelteMex;

public class PostProcessItem extends Clause {

	public PostProcessItem(Object value, ClauseKind kind) {
		super(value, kind);
	}
}
