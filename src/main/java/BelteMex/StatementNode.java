package BelteMex;

class StatementNode extends SqlQuery {

	StatementNode(SqlStatement statement) {
		super(statement);
	}

	StatementNode(QueryBlock query) {
		super((SqlStatement) query);
	}
}
