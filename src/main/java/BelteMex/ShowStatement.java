/*
 * Reads a SHOW statement from its keyword on: the subject words, then any FROM/IN names, then a
 * LIKE pattern or a WHERE condition.
 */
package BelteMex;

/** SHOW what [FROM | IN name [FROM | IN database]] [LIKE 'pattern' | WHERE condition]. */
public class ShowStatement extends SqlStatement {

	final String kind;
	QualifiedName from;
	String like;
	Condition where;

	ShowStatement(SqlTokenizer tokenizer, SqlDialectParser dialect) throws Exception {
		super(null);
		SqlParser parser = (SqlParser) tokenizer;
		parser.expect("SHOW");
		int start = parser.getPosition();
		// kind keeps the raw words before the first clause keyword, so 'SHOW FULL TABLES IN db'
		// gives 'FULL TABLES'.
		while (!parser.atEnd() && !parser.current().matches("FROM") && !parser.current().matches("IN")
				&& !parser.current().matches("LIKE") && !parser.current().matches("WHERE")) {
			parser.next();
		}
		kind = parser.textFrom(start);
		while (parser.accept("FROM") || parser.accept("IN")) { // SHOW COLUMNS FROM table FROM database
			QualifiedName name = parser.parseQualifiedName();
			// A second name becomes the first's schema: 'FROM t FROM db' gives schema db, name t.
			from = from == null ? name : QualifiedName.of(null, name.getName(), from.getName());
		}
		if (parser.accept("LIKE")) {
			like = parser.next().value;
		} else if (parser.accept("WHERE")) {
			where = parser.parseCondition();
		}
	}
}
