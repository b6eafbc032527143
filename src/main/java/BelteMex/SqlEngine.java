package BelteMex;

/**
 * Engine of SqlTranslator: convert parses the SQL with the SQL core (mode 1: the MySQL dialect)
 * and prints the statement back between the prefix and suffix bytes.
 */
public class SqlEngine extends ComponentBase {

	public SqlEngine(TranslatorCallback events, Object owner) {
		super("SqlEngine", events, owner);
	}

	public void setBufferSize(int value) {
		set("BufferSize", value);
	}

	public void setPrefix(byte[] value) {
		set("Prefix", value);
	}

	public void setSuffix(byte[] value) {
		set("Suffix", value);
	}

	public void setDebug(boolean value) {
		set("Debug", value);
	}

	public String convert(String sql) {
		try {
			SqlDialectParser dialect = Integer.valueOf(1).equals(get("Mode")) ? MySqlStatementParser.getInstance() : null;
			SqlStatement statement = SqlParser.parse(sql, dialect);
			return text("Prefix") + (dialect == null ? statement.toString() : dialect.toSql(statement)) + text("Suffix");
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}
}
