package BelteMex;

import java.util.ArrayList;
import java.util.List;

/**
 * SET name = value, ...; a name keeps its scope as written (SESSION x, @@session.x, @x). Forms
 * without = (SET NAMES ..., SET TRANSACTION ...) keep only their text.
 */
public class SetStatement extends SqlStatement {

	final List<NameValuePair> assignments = new ArrayList<NameValuePair>();

	SetStatement(SqlTokenizer tokenizer, SqlDialectParser dialect) throws Exception {
		super(null);
		SqlParser parser = (SqlParser) tokenizer;
		parser.expect("SET");
		do {
			int start = parser.getPosition();
			while (!parser.atEnd() && !parser.current().matches("=") && !parser.current().matches(":=")) {
				parser.next();
			}
			if (parser.atEnd()) {
				assignments.clear();
				return;
			}
			String name = parser.textFrom(start);
			parser.next();
			assignments.add(new NameValuePair(name, parser.parseExpression()));
		} while (parser.accept(","));
	}
}
