/*
 * Parses the words after ALTER from a tokenizer that must be a SqlParser. For TABLE it yields a
 * target table and a list of actions; any other ALTER is skipped to its end. Each comma-separated
 * ADD clause becomes a ForeignKeyConstraint, a ConstraintOperation around a CheckStatement, or an
 * AddColumnOperation. columns turns a parenthesised name list into table-less ColumnReferences.
 */
package BelteMex;

/**
 * ALTER TABLE name ADD [COLUMN] definition(s) | ADD [CONSTRAINT name] FOREIGN KEY (...) REFERENCES
 * table (...) | ADD [CONSTRAINT name] CHECK (condition), ... ALTER DATABASE and USER keep only their
 * text. Built after ALTER.
 */
public class AlterStatement extends SqlStatement {

	KeyedStatement table;
	final NodeList<AlterTableAction> actions = new NodeList<AlterTableAction>();

	AlterStatement(SqlTokenizer tokenizer) throws Exception {
		super(null);
		SqlParser parser = (SqlParser) tokenizer;
		if (!parser.current().matches("TABLE")) {
			// The text is skipped, so table stays null and actions stays empty.
			parser.skipToEnd();
			return;
		}
		table = new KeyedStatement(parser, null);
		target = table.qualifiedName.toReference();
		tableName = table.tableName;
		do {
			parser.expect("ADD");
			// The constraint name is passed on only for CHECK; a FOREIGN KEY clause does not use
			// it.
			String name = parser.accept("CONSTRAINT") ? parser.identifier() : null;
			if (parser.accept("FOREIGN")) {
				parser.expect("KEY");
				NodeList<SelectColumn> keys = columns(parser);
				parser.expect("REFERENCES");
				actions.add(new ForeignKeyConstraint(keys, parser.parseQualifiedName().toReference(), columns(parser)));
			} else if (parser.accept("CHECK")) {
				parser.expect("(");
				SqlExpression check = parser.parseExpression();
				parser.expect(")");
				actions.add(new ConstraintOperation(new ConstraintDefinition(name, new CheckStatement(check))));
			} else {
				parser.accept("COLUMN");
				// Without a parenthesis exactly one definition is read. With one, reading goes on
				// while commas follow, so ADD (a INT, b TEXT) gives two definitions.
				boolean list = parser.accept("(");
				NodeList<ColumnDefinition> definitions = new NodeList<ColumnDefinition>();
				do {
					definitions.add(new ColumnDefinition(parser.identifier(), parser.rawUntilListEnd()));
				} while (list && parser.accept(","));
				if (list) {
					parser.expect(")");
				}
				actions.add(new AddColumnOperation(definitions, false, false));
			}
		} while (parser.accept(","));
	}

	private static NodeList<SelectColumn> columns(SqlParser parser) throws Exception {
		NodeList<SelectColumn> columns = new NodeList<SelectColumn>();
		for (String name : parser.parseNameList()) {
			columns.add(new ColumnReference(null, name));
		}
		return columns;
	}
}
