package BelteMex;

/** What the passes know of the statement: the connection it runs on, and the SELECT being rewritten. */
public class QueryContext implements SqlConnection, ProcessorEnvironment, ConversionContext, SchemaCatalog, QueryEnvironment, SchemaProvider,
		VisitContext, RewriteContext, MetadataProvider {

	final RestConnection connection;
	SelectStatement select;

	QueryContext(RestConnection connection) {
		this.connection = connection;
	}

	static TableReference tableReference(String name) {
		return QualifiedName.of(null, null, name).toReference();
	}

	SelectStatement getSelect() {
		return select;
	}

	/** The name the FROM table goes by: its alias, or its name. */
	String getBaseTableName() {
		return select.getFrom().qualifier();
	}

	/** The key columns of a table of the API, as getPrimaryKeys reports them, by name in lower case; none for a derived table. */
	java.util.Set<String> keyColumns(TableReference table) throws Exception {
		java.util.Set<String> keys = new java.util.HashSet<String>();
		if (!(table instanceof DerivedTable)) {
			for (PrimaryKeyInfo key : connection.getPrimaryKeys(null, null, table.getName(), null)) {
				keys.add(key.column.toLowerCase());
			}
		}
		return keys;
	}
}
