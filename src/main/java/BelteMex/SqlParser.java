/*
 * Turns one SQL statement into a tree in two stages. The constructor splits the whole string into
 * a token list closed by an End token; recursive-descent methods then read that list through the
 * cursor position, which next() advances and setPosition can move back. parse runs one statement,
 * allows a single trailing ';' and then requires End. ShowStatement and SetStatement take this
 * parser as their tokenizer and share its cursor through current, next, accept and expect.
 * Expressions nest OR over AND over NOT over predicates over primaries, so AND binds tighter than
 * OR.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tokenizer, token cursor and generic SQL parser. A dialect, when given, is asked first for each
 * statement (parseStatement) and each operand (parseSpecial).
 */
public class SqlParser implements SqlTokenizer, TokenReader {

	/**
	 * identifier() rejects these words as names, parseAlias will not take them as a bare alias,
	 * and parsePrimary will not read them as a column. They are compared upper-cased, so 'from'
	 * counts too; quoted names are never treated as reserved.
	 */
	private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE",
			"GROUP", "HAVING", "ORDER", "LIMIT", "OFFSET", "UNION", "INTERSECT", "EXCEPT", "JOIN", "INNER", "LEFT",
			"RIGHT", "FULL", "OUTER", "CROSS", "NATURAL", "ON", "USING", "AND", "OR", "NOT", "IN", "IS", "LIKE", "AS",
			"BY", "SET", "VALUES", "INTO", "ASC", "DESC", "NULLS", "OVER", "DISTINCT", "ALL", "USE", "FORCE", "IGNORE"));
	/**
	 * These are the only two-character symbols the tokenizer joins into one token; '==' becomes
	 * two '=' tokens.
	 */
	private static final List<String> OPERATORS = Arrays.asList("<=", ">=", "<>", "!=", ":=", "||");

	private final String sql;
	private final SqlDialectParser dialect;
	/**
	 * Ends with one End token that next() never moves past, so current() stays in range while
	 * parsing only reads forward.
	 */
	private final List<SqlToken> tokens = new ArrayList<SqlToken>();
	private int position;
	/**
	 * Counts the ? markers parsed so far; each ParameterMarker takes the next index, starting at
	 * 0.
	 */
	private int parameterCount;

	SqlParser(String sql, SqlDialectParser dialect) throws SqlParseException {
		this.sql = sql;
		this.dialect = dialect;
		// Tokenizing runs eagerly, so an unterminated comment or quote fails at construction,
		// before any parsing.
		tokenize();
	}

	/** Parses one statement; a syntax error comes as a CatalogException carrying the SqlParseException. */
	public static SqlStatement parse(String sql) throws CatalogException {
		try {
			return parse(sql, null);
		} catch (Exception e) {
			throw ExceptionFactory.wrap(e);
		}
	}

	/** Parses one statement, optionally followed by a semicolon. */
	public static SqlStatement parse(String sql, SqlDialectParser dialect) throws Exception {
		SqlParser parser = new SqlParser(sql, dialect);
		SqlStatement statement = parser.parseStatement();
		// Anything after the one optional ';' fails the End check: in 'SELECT 1; SELECT 2' the
		// second SELECT is unexpected.
		parser.accept(";");
		if (parser.current().type != TokenType.End) {
			throw parser.unexpected();
		}
		return statement;
	}

	private void tokenize() throws SqlParseException {
		int i = 0;
		int n = sql.length();
		while (true) {
			while (i < n && Character.isWhitespace(sql.charAt(i))) {
				i++;
			}
			if (i >= n) {
				// The End token sits at offset n with empty text, so errors at the end of input
				// still report a position.
				tokens.add(new SqlToken(TokenType.End, "", "", n, n));
				return;
			}
			int start = i;
			char c = sql.charAt(i);
			TokenType type;
			String value = null;
			// A -- or # comment runs to the newline, which the next pass skips as whitespace; with
			// no newline, i = n ends the scan.
			if (sql.startsWith("--", i) || c == '#') {
				i = sql.indexOf('\n', i);
				i = i < 0 ? n : i;
				continue;
			} else if (sql.startsWith("/*", i)) {
				int end = sql.indexOf("*/", i + 2);
				if (end < 0) {
					throw new SqlParseException("Unterminated comment at position " + start);
				}
				i = end + 2;
				// Only MySQL's executable comments, /*! ... */, are tokens.
				if (sql.charAt(start + 2) != '!') {
					continue;
				}
				type = TokenType.Comment;
				value = sql.substring(start + 2, end);
			} else if ("'\"`[".indexOf(c) >= 0) {
				// Brackets close with ']'; quotes and backticks close with the same character.
				char close = c == '[' ? ']' : c;
				StringBuilder sb = new StringBuilder();
				for (i++;; ) {
					if (i >= n) {
						throw new SqlParseException("Unterminated quoted text at position " + start);
					}
					char d = sql.charAt(i++);
					// A doubled closing character stands for one ('it''s' gives it's), but inside
					// brackets the first ']' always closes the name.
					if (d == close && i < n && sql.charAt(i) == close && c != '[') {
						i++;
					} else if (d == close) {
						break;
					} else if (d == '\\' && c == '\'' && i < n) {
						// MySQL escapes; \% and \_ keep their backslash for LIKE.
						d = sql.charAt(i++);
						int k = "ntr0".indexOf(d);
						// The letters n, t, r and 0 map to newline, tab, carriage return and NUL;
						// any other escaped character stands for itself, so \' gives '.
						sb.append(k >= 0 ? "\n\t\r\0".charAt(k) : d == '%' || d == '_' ? "\\" + d : String.valueOf(d));
						continue;
					}
					sb.append(d);
				}
				// Single quotes make a Str literal; double quotes, backticks and brackets make a
				// Quoted name. Both keep their unquoted text as the value.
				type = c == '\'' ? TokenType.Str : TokenType.Quoted;
				value = sb.toString();
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
				// Digits and dots are taken together with no check on their form, so '1.2.3' is
				// one Number token.
				while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
					i++;
				}
				if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')) {
					// The exponent takes an optional sign: '1e-3' is one token.
					i += i + 1 < n && (sql.charAt(i + 1) == '+' || sql.charAt(i + 1) == '-') ? 2 : 1;
					while (i < n && Character.isDigit(sql.charAt(i))) {
						i++;
					}
				}
				type = TokenType.Number;
			} else if (isWordStart(c) || (c == '@' && i + 1 < n && (sql.charAt(i + 1) == '@' || isWordStart(sql.charAt(i + 1))))) {
				while (i < n && sql.charAt(i) == '@') {
					i++;
				}
				while (i < n && (isWordStart(sql.charAt(i)) || Character.isDigit(sql.charAt(i)))) {
					i++;
				}
				type = TokenType.Identifier;
			} else {
				// Two characters join only when they form an entry of OPERATORS: '<=' is one
				// token, while '<(' gives '<' and then Open.
				i += i + 1 < n && OPERATORS.contains(sql.substring(i, i + 2)) ? 2 : 1;
				int k = "(),.;?".indexOf(c);
				// A single ( ) , . ; or ? gets its own type; every other symbol, including
				// two-character operators, is an Operator.
				type = i - start == 1 && k >= 0 ? new TokenType[] { TokenType.Open, TokenType.Close, TokenType.Comma,
						TokenType.Dot, TokenType.Semicolon, TokenType.Param }[k] : TokenType.Operator;
			}
			String text = sql.substring(start, i);
			// The token keeps both the value and the raw source text, plus start and end offsets
			// into sql for error messages and textFrom.
			tokens.add(new SqlToken(type, value == null ? text : value, text, start, i));
		}
	}

	private static boolean isWordStart(char c) {
		return Character.isLetter(c) || c == '_' || c == '$';
	}

	@Override
	public SqlToken current() {
		return tokens.get(position);
	}

	@Override
	public SqlToken next() {
		SqlToken token = current();
		if (token.type != TokenType.End) {
			position++;
		}
		return token;
	}

	public SqlToken nextToken() {
		return next();
	}

	public SqlToken peekToken() {
		return current();
	}

	public SqlToken lastToken() {
		// This is the token just before the cursor; at position 0 it is the first token itself,
		// which is why textFrom and rawUntilListEnd check their ranges.
		return tokens.get(Math.max(position - 1, 0));
	}

	@Override
	public void advance() {
		next();
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void setPosition(int position) {
		// Lets a caller go back to an index saved from getPosition; no bounds check is made.
		this.position = position;
	}

	@Override
	public void expect(String word) throws SqlParseException {
		if (!current().matches(word)) {
			// The message names the word wanted, the token found and its offset in sql.
			throw expected(word, current());
		}
		next();
	}

	/**
	 * Consumes the current token only when it matches, so an optional clause is tested and skipped
	 * in one call.
	 */
	boolean accept(String word) {
		if (current().matches(word)) {
			next();
			return true;
		}
		return false;
	}

	/** IF NOT EXISTS, where it comes next. */
	boolean acceptIfNotExists() throws SqlParseException {
		if (!accept("IF")) {
			return false;
		}
		// Once IF is taken, NOT EXISTS must follow; the cursor is not rewound.
		expect("NOT");
		expect("EXISTS");
		return true;
	}

	public SqlParseException error(Object message) {
		return new SqlParseException(String.valueOf(message));
	}

	SqlParseException unexpected() {
		return error("Unexpected " + current() + " at position " + current().start);
	}

	SqlParseException expected(String what, SqlToken token) {
		return error("Expected " + what + " but found " + token + " at position " + token.start);
	}

	boolean atEnd() {
		// A ';' counts as the end, so token loops stop before it and parse() can then accept it.
		return current().type == TokenType.End || current().type == TokenType.Semicolon;
	}

	@Override
	public void skipToEnd() {
		// Leaves the cursor on the ';' or End token, not past it.
		while (!atEnd()) {
			next();
		}
	}

	/**
	 * The text from the current token up to, at parenthesis depth 0, a closing parenthesis, a comma
	 * or the end of the statement.
	 */
	String rawUntilListEnd() throws SqlParseException {
		int start = current().start;
		// Parentheses are counted, so in CAST(x AS DECIMAL(10,2)) the text 'DECIMAL(10,2)' comes
		// back whole and the inner comma does not stop it.
		for (int depth = 0; !atEnd() && !(depth == 0 && (current().type == TokenType.Close || current().type == TokenType.Comma)); next()) {
			depth += current().type == TokenType.Open ? 1 : current().type == TokenType.Close ? -1 : 0;
		}
		// With nothing consumed, as in 'CAST(x AS )', the last token ends at or before start, and
		// this is an error instead of an empty string.
		if (lastToken().end <= start) {
			throw unexpected();
		}
		return sql.substring(start, lastToken().end);
	}

	/** The text from the token at index start to the last token read. */
	String textFrom(int start) {
		// The text is cut from the source, so spacing and case survive: 'SHOW FULL  TABLES' gives
		// 'FULL  TABLES' to ShowStatement.
		return position > start ? sql.substring(tokens.get(start).start, lastToken().end) : "";
	}

	/** (name, ...) */
	List<String> parseNameList() throws SqlParseException {
		// At least one name is required; '()' fails in identifier().
		expect("(");
		List<String> names = new ArrayList<String>();
		do {
			names.add(identifier());
		} while (accept(","));
		expect(")");
		return names;
	}

	String identifier() throws SqlParseException {
		SqlToken token = current();
		// A quoted name may spell a reserved word (`order`), but a bare reserved word is rejected.
		if (token.type != TokenType.Quoted && (token.type != TokenType.Identifier || isReserved(token))) {
			throw expected("a name", token);
		}
		return next().value;
	}

	private static boolean isReserved(SqlToken token) {
		return token.type == TokenType.Identifier && RESERVED.contains(token.value.toUpperCase());
	}

	QualifiedName parseQualifiedName() throws SqlParseException {
		List<String> parts = new ArrayList<String>();
		do {
			// With more than three dotted parts, only the last three are kept; for 's.t',
			// qualified gives schema s, name t and a null catalog.
			parts.add(identifier());
		} while (accept("."));
		return qualified(parts);
	}

	// The last part is the name, the ones before it schema and catalog.
	private static QualifiedName qualified(List<String> parts) {
		int n = parts.size();
		return QualifiedName.of(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1));
	}

	int parseInt() throws SqlParseException {
		// Only a Number token passes; Integer.parseInt still throws NumberFormatException on
		// '10.5' or on a value beyond int range.
		if (current().type != TokenType.Number) {
			throw expected("a number", current());
		}
		return Integer.parseInt(next().value);
	}

	SqlStatement parseStatement() throws Exception {
		int start = position;
		// A null from the dialect falls through to the generic keywords below.
		SqlStatement statement = dialect == null ? null : dialect.parseStatement(this);
		if (statement != null) {
			// A dialect statement that consumed no token would leave the cursor on its keyword and
			// fail the End check in parse, so one token is skipped.
			if (position == start) {
				next();
			}
		} else if (current().matches("SELECT") || current().type == TokenType.Open) {
			statement = parseQuery();
		} else if (current().matches("INSERT")) {
			statement = new InsertStatement(this);
		} else if (current().matches("UPDATE")) {
			statement = new UpdateStatement(this, dialect);
		} else if (current().matches("DELETE")) {
			statement = new DeleteStatement(this, dialect);
		} else if (current().matches("CALL") || current().matches("EXEC") || current().matches("EXECUTE")) {
			statement = new ProcedureCallStatement(this, new ParserContext(dialect));
		} else if (current().matches("CREATE")) {
			statement = new CreateSchemaDefinition(this);
		} else if (current().matches("ALTER")) {
			// ALTER is consumed before AlterStatement is built; for the other keywords the cursor
			// is left on the keyword.
			next();
			statement = new AlterStatement(this);
		} else {
			throw unexpected();
		}
		// Each statement, dialect ones included, records its own source text.
		statement.text = textFrom(start);
		return statement;
	}

	QueryExpression parseQuery() throws Exception {
		QueryExpression query = parseQueryTerm();
		// Set operators chain to the left with equal precedence: 'A UNION B EXCEPT C' becomes
		// SetOperation(SetOperation(A, UNION, B), EXCEPT, C).
		while (current().matches("UNION") || current().matches("INTERSECT") || current().matches("EXCEPT")) {
			// Upper-casing makes the stored operator read UNION, UNION ALL, INTERSECT or EXCEPT
			// whatever the input case.
			String operator = next().value.toUpperCase();
			operator += accept("ALL") ? " ALL" : "";
			query = new SetOperation(query, operator, parseQueryTerm());
		}
		// ORDER BY, LIMIT and OFFSET after the last operand belong to the whole query, which is
		// the SetOperation when there is one.
		if (accept("ORDER")) {
			expect("BY");
			query.orderBy.addAll(parseOrderItems());
		}
		if (accept("LIMIT")) {
			query.limit = parseInt();
			// In the form 'LIMIT 10, 20' the first number is the offset: the offset becomes 10 and
			// the limit 20.
			if (accept(",")) {
				query.offset = query.limit;
				query.limit = parseInt();
			}
		}
		// An OFFSET clause after 'LIMIT a, b' replaces the offset taken from a.
		if (accept("OFFSET")) {
			query.offset = parseInt();
		}
		return query;
	}

	private QueryExpression parseQueryTerm() throws Exception {
		// A parenthesized operand recurses into parseQuery, so its ORDER BY and LIMIT stay on the
		// inner query; SetOperation.operand keeps those parentheses when writing.
		if (accept("(")) {
			QueryExpression query = parseQuery();
			expect(")");
			return query;
		}
		expect("SELECT");
		SelectStatement select = new SelectStatement();
		select.distinct = accept("DISTINCT");
		do {
			SqlExpression column = parseExpression();
			if (!(column instanceof SelectExpression)) {
				throw error("A list is not an item of a select list: " + column);
			}
			// The alias may follow with or without AS, and only an ExpressionNode can hold one.
			String alias = parseAlias();
			if (alias != null) {
				if (!(column instanceof ExpressionNode)) {
					throw error("A list cannot have an alias: " + alias);
				}
				((ExpressionNode) column).alias = alias;
			}
			select.columns.add((SelectExpression) column);
		} while (accept(","));
		if (accept("FROM")) {
			// from and target share the first table reference; each later table goes to joins.
			select.from = select.target = parseTableReference();
			parseJoins(select.joins);
		}
		if (accept("WHERE")) {
			select.where = parseCondition();
		}
		if (accept("GROUP")) {
			expect("BY");
			select.groupBy.addAll(parseExpressionList());
		}
		if (accept("HAVING")) {
			select.having = parseCondition();
		}
		return select;
	}

	String parseAlias() throws SqlParseException {
		if (accept("AS")) {
			SqlToken token = next();
			// After AS, a string literal also serves as the alias, and a reserved word is taken as
			// a plain identifier.
			if (token.type != TokenType.Identifier && token.type != TokenType.Quoted && token.type != TokenType.Str) {
				throw expected("an alias", token);
			}
			return token.value;
		}
		SqlToken token = current();
		// Without AS, only a quoted or non-reserved name counts, so in 'SELECT a FROM t' the word
		// FROM is not taken as an alias.
		return token.type == TokenType.Quoted || (token.type == TokenType.Identifier && !isReserved(token)) ? next().value : null;
	}

	TableReference parseTableReference() throws Exception {
		TableReference table;
		if (accept("(")) {
			// A subquery in FROM becomes a DerivedTable; its own parentheses are required.
			table = new DerivedTable(parseQuery());
			expect(")");
		} else {
			table = parseQualifiedName().toReference();
		}
		table.alias = parseAlias();
		// MySQL index hints: USE | FORCE | IGNORE INDEX | KEY (names)
		while (current().matches("USE") || current().matches("FORCE") || current().matches("IGNORE")) {
			// The two words are joined upper-cased and the second is not checked: 'ignore index
			// (i1, i2)' gives kind 'IGNORE INDEX' with names i1 and i2.
			String kind = next().value.toUpperCase() + " " + next().value.toUpperCase();
			table.hints.add(new TokenList(kind, parseNameList().toArray(new String[0])));
		}
		return table;
	}

	private void parseJoins(NodeList<JoinClause> joins) throws Exception {
		while (true) {
			JoinType type = null;
			// A comma join leaves both ON and USING null.
			if (accept(",")) {
				// FROM a, b: an inner join whose condition the WHERE holds
				type = JoinType.INNER;
			} else {
				// A keyword named after a JoinType constant may come before JOIN, with an optional
				// OUTER after it.
				for (JoinType candidate : JoinType.values()) {
					if (accept(candidate.name())) {
						type = candidate;
						accept("OUTER");
						break;
					}
				}
				// Without a join keyword or JOIN, the FROM list ends; a bare JOIN means INNER.
				if (type == null && !current().matches("JOIN")) {
					return;
				}
				// A type word without JOIN after it, such as 'LEFT t2', fails here.
				expect("JOIN");
				type = type == null ? JoinType.INNER : type;
			}
			TableReference table = parseTableReference();
			Condition on = null;
			List<String> using = null;
			// ON and USING are both optional, so a join with neither keeps null for both.
			if (accept("ON")) {
				on = parseCondition();
			} else if (accept("USING")) {
				using = parseNameList();
			}
			joins.add(new JoinClause(type, table, on, using));
		}
	}

	NodeList<OrderByItem> parseOrderItems() throws Exception {
		NodeList<OrderByItem> items = new NodeList<OrderByItem>();
		do {
			SqlExpression expression = parseExpression();
			SortDirection direction = accept("DESC") ? SortDirection.Desc : SortDirection.Asc;
			accept("ASC");
			// NULLS must be followed by FIRST or LAST; the item records whether NULLS was written
			// and whether it said FIRST.
			boolean nulls = accept("NULLS");
			boolean first = nulls && accept("FIRST");
			if (nulls && !first) {
				expect("LAST");
			}
			items.add(new OrderByItem(expression, direction, first, nulls));
		} while (accept(","));
		return items;
	}

	NodeList<SqlExpression> parseExpressionList() throws Exception {
		NodeList<SqlExpression> list = new NodeList<SqlExpression>();
		do {
			list.add(parseExpression());
		} while (accept(","));
		return list;
	}

	Condition parseCondition() throws Exception {
		// The start offset is saved first, so a non-condition result is reported where the
		// expression began, not where parsing stopped.
		int start = current().start;
		SqlExpression expression = parseExpression();
		if (!(expression instanceof Condition)) {
			throw error("Expected a condition at position " + start);
		}
		return (Condition) expression;
	}

	SqlExpression parseExpression() throws Exception {
		// OR binds loosest: 'a OR b AND c' groups as a OR (b AND c), and repeated ORs nest to the
		// left.
		SqlExpression left = parseAnd();
		while (accept("OR")) {
			left = new LogicalCondition(left, LogicalOperator.Or, parseAnd());
		}
		return left;
	}

	private SqlExpression parseAnd() throws Exception {
		SqlExpression left = parseNot();
		while (accept("AND")) {
			left = new LogicalCondition(left, LogicalOperator.And, parseNot());
		}
		return left;
	}

	private SqlExpression parseNot() throws Exception {
		// NOT recurses into itself and sits above predicates, so 'NOT a = 1' negates the whole
		// comparison.
		return accept("NOT") ? new UnaryCondition(parseNot()) : parsePredicate();
	}

	private SqlExpression parsePredicate() throws Exception {
		SqlExpression left = parsePrimary();
		// A NOT after the left operand is valid only before IN or LIKE; any other follower is
		// unexpected.
		boolean not = accept("NOT");
		if (accept("IN")) {
			expect("(");
			// IN (SELECT ...) builds a subquery condition; otherwise the values form a list that
			// may not be empty.
			if (current().matches("SELECT")) {
				QueryExpression query = parseQuery();
				expect(")");
				return new InSubqueryCondition(left, not, query);
			}
			NodeList<SqlExpression> list = parseExpressionList();
			expect(")");
			return new ComparisonCondition(left, not ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, list);
		}
		if (accept("LIKE")) {
			// The pattern is a single primary.
			return new ComparisonCondition(left, not ? ComparisonOperator.NOT_LIKE : ComparisonOperator.LIKE, parsePrimary());
		}
		if (not) {
			throw unexpected();
		}
		if (accept("IS")) {
			not = accept("NOT");
			// IS [NOT] DISTINCT FROM compares with a primary; otherwise NULL must follow IS [NOT].
			if (accept("DISTINCT")) {
				expect("FROM");
				return new ComparisonCondition(left, not ? ComparisonOperator.IS_NOT_DISTINCT_FROM : ComparisonOperator.IS_DISTINCT_FROM, parsePrimary());
			}
			expect("NULL");
			return new ComparisonCondition(left, not ? ComparisonOperator.IS_NOT : ComparisonOperator.IS,
					new LiteralExpression(LiteralType.NULL, null));
		}
		// When ofSymbol gives null, the operator token stays unread and the left operand alone is
		// returned.
		ComparisonOperator operator = current().type == TokenType.Operator ? ComparisonOperator.ofSymbol(current().value) : null;
		if (operator != null) {
			next();
			// Both sides are single primaries, so comparisons do not chain: 'a = b = c' stops
			// after b.
			return new ComparisonCondition(left, operator, parsePrimary());
		}
		return left;
	}

	SqlExpression parsePrimary() throws Exception {
		SqlExpression special = dialect == null ? null : dialect.parseSpecial(this);
		if (special != null) {
			return special;
		}
		SqlToken token = current();
		switch (token.type) {
		case Str:
			next();
			return new LiteralExpression(LiteralType.STRING, token.value);
		case Number:
			next();
			return new LiteralExpression(LiteralType.NUMBER, token.value);
		case Param:
			next();
			// Markers are numbered in parse order: in 'a = ? AND b IN (?, ?)' they get 0, 1 and 2.
			return new ParameterMarker(parameterCount++);
		case Open:
			next();
			// SELECT right after '(' makes a scalar subquery; otherwise one expression unwraps to
			// itself, '(a)' giving a, and several form a NodeList.
			if (current().matches("SELECT")) {
				SubqueryExpression subquery = new ScalarSubquery(parseQuery());
				expect(")");
				return subquery;
			}
			NodeList<SqlExpression> list = parseExpressionList();
			expect(")");
			return list.size() == 1 ? list.get(0) : list;
		case Operator:
			// A minus directly before a number folds into a negative literal, so '-5' gives NUMBER
			// '-5', while '-x' becomes NEGATE(x).
			if (token.matches("-") && tokens.get(position + 1).type == TokenType.Number) {
				next();
				return new LiteralExpression(LiteralType.NUMBER, "-" + next().value);
			}
			if (accept("-")) {
				return new FunctionExpression("NEGATE", new NodeList<SqlExpression>(List.of(parsePrimary())));
			}
			// '*' yields an unqualified wildcard; any other operator falls to the error below.
			if (accept("*")) {
				return new WildcardExpression(null);
			}
			break;
		case Identifier:
		case Quoted:
			if (token.matches("NULL") || token.matches("TRUE") || token.matches("FALSE")) {
				next();
				// The text of NULL, TRUE and FALSE is stored upper-cased.
				return new LiteralExpression(token.matches("NULL") ? LiteralType.NULL : LiteralType.BOOLEAN, token.value.toUpperCase());
			}
			// A reserved word cannot start an operand, so 'SELECT FROM t' fails here.
			if (isReserved(token)) {
				break;
			}
			// An unquoted name directly followed by '(' is a function call; a quoted name never
			// is.
			if (token.type == TokenType.Identifier && tokens.get(position + 1).type == TokenType.Open) {
				return parseFunction();
			}
			List<String> parts = new ArrayList<String>();
			parts.add(next().value);
			while (accept(".")) {
				// A trailing '.*' ends as a qualified wildcard, as in 't.*' or 's.t.*'.
				if (accept("*")) {
					return new WildcardExpression(qualified(parts).toReference());
				}
				parts.add(identifier());
			}
			// INTERVAL is read as a keyword only when a number, string or ? follows, so a column
			// named interval still parses as a column.
			if (parts.size() == 1 && parts.get(0).equalsIgnoreCase("INTERVAL")
					&& (current().type == TokenType.Number || current().type == TokenType.Str || current().type == TokenType.Param)) {
				// INTERVAL n unit, an argument of DATE_ADD and DATE_SUB
				SqlExpression amount = parsePrimary();
				// The unit becomes an upper-cased string literal: 'INTERVAL 3 day' gives
				// INTERVAL(3, 'DAY').
				return new FunctionExpression("INTERVAL", new NodeList<SqlExpression>(
						List.of(amount, new LiteralExpression(LiteralType.STRING, identifier().toUpperCase()))));
			}
			// The last part is the column and the rest its table: 'db.t.c' gives column c of table
			// db.t.
			String column = parts.remove(parts.size() - 1);
			TableReference qualifier = parts.isEmpty() ? null : qualified(parts).toReference();
			if (qualifier != null) {
				// a qualifier names its table as an alias does
				qualifier.alias = qualifier.getName();
			}
			return new ColumnReference(qualifier, column);
		default:
			break;
		}
		throw unexpected();
	}

	private SqlExpression parseFunction() throws Exception {
		String name = next().value;
		expect("(");
		NodeList<SqlExpression> arguments = new NodeList<SqlExpression>();
		if (name.equalsIgnoreCase("CAST")) {
			arguments.add(parseExpression());
			expect("AS");
			// The target type is kept as raw text in a string literal: CAST(x AS CHAR(10)) gives
			// arguments x and 'CHAR(10)'.
			arguments.add(new LiteralExpression(LiteralType.STRING, rawUntilListEnd()));
			expect(")");
			return new FunctionExpression(name, arguments);
		}
		if (name.equalsIgnoreCase("EXTRACT")) {
			// The upper-cased unit comes first: EXTRACT(year FROM d) gives arguments 'YEAR' and d.
			arguments.add(new LiteralExpression(LiteralType.STRING, identifier().toUpperCase()));
			expect("FROM");
			arguments.add(parseExpression());
			expect(")");
			return new FunctionExpression(name, arguments);
		}
		// DISTINCT is recognized only at the start of the arguments, as in COUNT(DISTINCT x).
		boolean distinct = accept("DISTINCT");
		// Empty parentheses, as in NOW(), keep the empty argument list.
		if (!accept(")")) {
			arguments = parseExpressionList();
			expect(")");
		}
		WindowSpec window = null;
		// PARTITION BY and ORDER BY are both optional but must come in that order.
		if (accept("OVER")) {
			expect("(");
			NodeList<SqlExpression> partitionBy = new NodeList<SqlExpression>();
			if (accept("PARTITION")) {
				expect("BY");
				partitionBy = parseExpressionList();
			}
			NodeList<OrderByItem> orderBy = new NodeList<OrderByItem>();
			if (accept("ORDER")) {
				expect("BY");
				orderBy = parseOrderItems();
			}
			// Whatever remains before ')' is kept as raw frame text, e.g. 'ROWS BETWEEN 1
			// PRECEDING AND CURRENT ROW'; frame is null when ')' follows at once.
			String frame = current().type == TokenType.Close ? null : rawUntilListEnd();
			expect(")");
			window = new WindowSpec(partitionBy, orderBy, frame);
		}
		// No alias is set here, and window stays null without OVER.
		FunctionExpression function = new FunctionExpression(name, null, arguments, window);
		function.distinct = distinct;
		return function;
	}
}
