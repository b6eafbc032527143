package BelteMex;

/** A client's statement, parsed in the MySQL dialect, with its number of ? parameters. */
final class ServerStatement {

	final String sql;
	final SqlStatement parsed;

	ServerStatement(String sql) throws Exception {
		this.sql = sql;
		this.parsed = SqlParser.parse(sql, MySqlStatementParser.getInstance());
	}

	int parameterCount() throws Exception {
		SqlParser tokens = new SqlParser(sql, null);
		int count = 0;
		for (; !tokens.atEnd(); tokens.next()) {
			count += tokens.current().type == TokenType.Param ? 1 : 0;
		}
		return count;
	}

	boolean isQuery() {
		return parsed instanceof QueryExpression || parsed instanceof ShowStatement || parsed instanceof DescribeStatement;
	}
}
