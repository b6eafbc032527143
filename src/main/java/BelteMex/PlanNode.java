package BelteMex;

import java.util.List;
import java.util.Map;

/** What a plan found: how much of the query the API applies, and what the driver applies, by kind. */
public class PlanNode {

	final SupportLevel support;
	Map<ClauseKind, List<Object>> clauses;

	public PlanNode(SupportLevel support) {
		this.support = support;
	}

	public void setClauses(Map<ClauseKind, List<Object>> clauses) {
		this.clauses = clauses;
	}
}
