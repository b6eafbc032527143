package BelteMex;

import java.util.List;

/** Drops the qualifier of the columns of a SELECT of one table where it names that table: t.c becomes c. */
class QualifierRemover extends ExpressionRewriter {

	private final List<Exception> errors;
	private String table;

	QualifierRemover(Object parent, List<Exception> errors) {
		this.errors = errors;
	}

	void convert(QueryTree query, QueryContext context, ReferenceParent parent) {
		SelectStatement select = (SelectStatement) ((SqlQuery) query).getStatement();
		table = select.getFrom().qualifier();
		try {
			rewriteQuery((SqlQuery) query);
		} catch (Exception e) {
			errors.add(e);
		}
	}

	@Override
	protected Operand rewriteOperand(Operand operand) throws Exception {
		if (operand instanceof ColumnReference && !(operand instanceof WildcardExpression)) {
			ColumnReference column = (ColumnReference) operand;
			if (column.getTable() != null && column.getTable().getName().equalsIgnoreCase(table)) {
				ColumnReference bare = new ColumnReference(column.getName());
				bare.alias = column.alias;
				return bare;
			}
		}
		return super.rewriteOperand(operand);
	}

	/** A nested query may name the outer table: it keeps its qualifiers. */
	@Override
	protected boolean rewriteNested(QueryExpression query) {
		return false;
	}
}
