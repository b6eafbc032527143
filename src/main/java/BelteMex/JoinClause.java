package BelteMex;

import java.util.List;

/** [type] JOIN table [ON condition | USING (columns)]. */
public class JoinClause implements JoinInfo {

	private final JoinType type;
	private final TableReference table;
	private final Condition condition;
	private final List<String> using;

	public JoinClause(JoinType type, TableReference table, Condition condition, List<String> using) {
		this.type = type;
		this.table = table;
		this.condition = condition;
		this.using = using;
	}

	public JoinClause(JoinType type, TableReference table, Predicate condition, List<String> using, Object hints) {
		this(type, table, (Condition) condition, using);
	}

	public Object getHints() {
		return null;
	}

	@Override
	public TableReference getTargetTable() {
		return table;
	}

	@Override
	public String getTargetAlias() {
		return table.getAlias();
	}

	public JoinType getType() {
		return type;
	}

	public JoinType getJoinType() {
		return type;
	}

	public TableReference getTable() {
		return table;
	}

	public Condition getCondition() {
		return condition;
	}

	public List<String> getUsing() {
		return using;
	}

	@Override
	public String toString() {
		return type + " JOIN " + table + (condition == null ? "" : " ON " + condition)
				+ (using == null ? "" : " USING (" + String.join(", ", using) + ")");
	}
}
