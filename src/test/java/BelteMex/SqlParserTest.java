/*
 * Parses SQL with SqlParser, either generic (a null dialect) or through the MySQL dialect, and
 * checks that printing the tree gives back the input text, that the statement objects' fields hold
 * the parsed parts, and that errors carry precise messages. roundTrip is the main check: parse,
 * print with the dialect's toSql or, with no dialect, with the statement's own toString, then
 * compare the result with the input.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SqlParserTest {

	/**
	 * The one MySQL dialect instance, used wherever a test needs MySQL-only statements.
	 */
	private static final SqlDialectParser MYSQL = MySqlStatementParser.getInstance();

	/**
	 * The comparison is exact, so the input must already be in printed form: upper-case keywords,
	 * single spaces and no trailing semicolon.
	 */
	private static void roundTrip(SqlDialectParser dialect, String sql) throws Exception {
		SqlStatement statement = SqlParser.parse(sql, dialect);
		assertEquals(sql, dialect == null ? statement.toString() : dialect.toSql(statement));
	}

	@Test
	void printsQueriesAndChangesBack() throws Exception {
		// Puts DISTINCT, aliases, LEFT JOIN, an IN sub-select, grouping, HAVING, ordering and
		// LIMIT with OFFSET into one statement.
		roundTrip(null, "SELECT DISTINCT v.Name AS n, COUNT(*) AS c FROM Vendors AS v LEFT JOIN Contracts AS k ON v.Id = k.VendorId"
				+ " WHERE v.Id IN (SELECT VendorId FROM Risks WHERE Score >= 3) AND (v.Name LIKE 'A%' OR v.Name IS NOT NULL)"
				+ " GROUP BY v.Name HAVING COUNT(*) > 1 ORDER BY c DESC LIMIT 10 OFFSET 5");
		// A window function, CAST, a derived table, an index hint, UNION ALL, a doubled quote
		// inside a string and a double-quoted table name must all print unchanged.
		roundTrip(null, "SELECT ROW_NUMBER() OVER (PARTITION BY a ORDER BY b DESC) AS r, CAST(x AS SIGNED INTEGER), d.*"
				+ " FROM (SELECT a, b, x FROM s.t WHERE NOT (a NOT IN (1, -2)) AND b = ?) AS d CROSS JOIN u USE INDEX (i1)"
				+ " UNION ALL SELECT 1, 'it''s', NULL FROM \"my table\"");
		roundTrip(null, "INSERT INTO Teams (Name, Id) VALUES ('a', 1), ('b', ?)");
		roundTrip(null, "UPDATE Projects SET Title = 'x', Owner = ? WHERE Id = 'p1'");
		roundTrip(null, "DELETE FROM t WHERE a <> 1");
		// Lower-case keywords are upper-cased, the backslash-escaped quote is doubled and the
		// trailing semicolon is dropped.
		assertEquals("SELECT * FROM t WHERE a = 'O''Brien'", SqlParser.parse("select * from t where a = 'O\\'Brien';").toString());
	}

	@Test
	void parsesEveryMySqlStatementKind() throws Exception {
		// Each MySQL statement kind here, including the versioned comment, must print back exactly
		// through the dialect's toSql.
		for (String sql : new String[] { "SHOW FULL TABLES FROM db LIKE 'V%'", "DESCRIBE Vendors", "EXPLAIN SELECT a FROM t",
				"SET SESSION sql_mode = 'ANSI', @x := 1", "SET NAMES utf8mb4", "@a := 1", "USE db", "HELP 'contents'",
				"CREATE DATABASE IF NOT EXISTS d CHARACTER SET utf8", "DROP DATABASE IF EXISTS d", "DROP USER bob@localhost",
				"ALTER DATABASE d CHARACTER SET utf8", "ALTER USER 'bob' IDENTIFIED BY 'x'",
				"GRANT SELECT ON db.* TO 'bob'@'localhost'", "REVOKE ALL ON *.* FROM bob", "LOCK TABLES t READ",
				"UNLOCK TABLES", "COMMIT", "ROLLBACK", "BEGIN", "START TRANSACTION", "/*!40101 SET NAMES utf8 */",
				"UPDATE t SET a = 1 WHERE b = 2", "CALL GetOAuthAccessToken(?, @out)",
				"ALTER TABLE s.t ADD COLUMN c VARCHAR(10) NOT NULL, ADD CONSTRAINT fk FOREIGN KEY (a) REFERENCES u (b), ADD CHECK (a > 0)" }) {
			roundTrip(MYSQL, sql);
		}

		// SHOW keeps its kind, its target table and its WHERE condition as separate fields.
		ShowStatement show = (ShowStatement) SqlParser.parse("SHOW COLUMNS FROM Vendors WHERE Field = 'Id'", MYSQL);
		assertEquals("COLUMNS", show.kind);
		assertEquals("Vendors", show.from.getName());
		assertEquals("Field = 'Id'", show.where.toString());
		// Scoped names keep their prefix: @@session. stays part of the name, and GLOBAL is kept
		// before the name with a space.
		SetStatement set = (SetStatement) SqlParser.parse("SET @@session.autocommit = 1, GLOBAL x = 'y'", MYSQL);
		assertEquals("@@session.autocommit", set.assignments.get(0).name);
		assertEquals("GLOBAL x", set.assignments.get(1).name);
		assertEquals("'y'", set.assignments.get(1).value.toString());
		// Backquotes are stripped from the database name.
		assertEquals("db", ((UseStatement) SqlParser.parse("USE `db`", MYSQL)).database);
		// The three-part name yields the procedure name and its catalog, and each ? counts as one
		// parameter.
		ProcedureCallStatement call = (ProcedureCallStatement) SqlParser.parse("EXEC cat.sch.GetTokens(?, ?)", MYSQL);
		assertEquals("GetTokens", call.getProcedureName());
		assertEquals(2, call.parameters.size());
		assertEquals("cat", call.getTarget().getCatalog());
		// Parsed without a dialect, the parenthesized ADD becomes one action with two columns, and
		// the foreign key's referenced columns come back by name.
		AlterStatement alter = (AlterStatement) SqlParser.parse("ALTER TABLE t ADD (c INT, d TEXT), ADD FOREIGN KEY (a, b) REFERENCES u (x, y)");
		assertEquals("t", alter.tableName);
		assertEquals(2, ((AddColumnOperation) alter.actions.get(0)).getColumns().size());
		assertEquals("[x, y]", ((ForeignKeyConstraint) alter.actions.get(1)).getRefKeys().stream().map(SqlExpression::getName).toList().toString());
	}

	@Test
	void turnsSystemVariablesAndPositionIntoCalls() throws Exception {
		SelectStatement select = (SelectStatement) SqlParser.parse("SELECT @@version, @@SESSION.sql_mode, POSITION('a' IN name) FROM t", MYSQL);
		// @@version becomes a MYSQL_SYSTEM_VARIABLE call with scope GLOBAL, aliased to the
		// original text; substring(7, 62) skips "SELECT " and cuts the text after that first item.
		assertEquals("MYSQL_SYSTEM_VARIABLE('version', 'GLOBAL') AS @@version", select.toString().substring(7, 62));
		FunctionExpression session = (FunctionExpression) select.getColumns().get(1);
		assertEquals("MYSQL_SYSTEM_VARIABLE", session.getName());
		assertEquals("'sql_mode', 'SESSION'", session.getArguments().toString());
		// POSITION's IN form is rewritten as an ordinary two-argument call.
		assertEquals("POSITION('a', name)", select.getColumns().get(2).toString());
		// Without the MySQL dialect, @@version stays a plain column reference.
		assertInstanceOf(ColumnReference.class, ((SelectStatement) SqlParser.parse("SELECT @@version")).getColumns().get(0));
	}

	@Test
	void reportsErrorsWithTheParsersMessage() {
		// Some rejections come as CatalogException rather than SqlParseException. Positions count
		// from 0: in "SELECT FROM t", FROM starts at 7, and "SELECT a FROM t WHERE" ends at 21,
		// its length.
		Exception limit = assertThrows(CatalogException.class, () -> SqlParser.parse("UPDATE t SET a=1 LIMIT 1", MYSQL));
		assertEquals("The LIMIT clause for UPDATE is not supported.", limit.getMessage());
		assertEquals("Unexpected FROM at position 7", assertThrows(SqlParseException.class, () -> SqlParser.parse("SELECT FROM t", null)).getMessage());
		assertEquals("Expected ) but found FROM at position 11",
				assertThrows(SqlParseException.class, () -> SqlParser.parse("SELECT f(a FROM t", null)).getMessage());
		assertEquals("Unexpected end of statement at position 21",
				assertThrows(SqlParseException.class, () -> SqlParser.parse("SELECT a FROM t WHERE", null)).getMessage());
		// CALL fails without a dialect although it prints back through MySQL, and DROP DATABASE
		// fails without a name.
		assertThrows(SqlParseException.class, () -> SqlParser.parse("CALL p(1)", null));
		assertThrows(SqlParseException.class, () -> SqlParser.parse("DROP DATABASE", MYSQL));
	}

	@Test
	void writesCreateUserWithoutItsPassword() throws Exception {
		// The printed form masks the password with asterisks, toString never contains it, and IF
		// NOT EXISTS is kept as a flag.
		SqlStatement user = SqlParser.parse("CREATE USER IF NOT EXISTS 'bob'@'localhost' IDENTIFIED BY 'secret'", MYSQL);
		assertEquals("CREATE USER IF NOT EXISTS 'bob'@'localhost' IDENTIFIED BY '*****'", MYSQL.toSql(user));
		assertFalse(user.toString().contains("secret"));
		assertTrue(((CreateUserDefinition) user).isIfNotExists());
	}
}
