/*
 * A PlanNode built with the support level the planner reached.
 */
package BelteMex;

public class PushdownResult extends PlanNode {

	public PushdownResult(SupportLevel support) {
		super(support);
	}
}
