package BelteMex;

/** A table in FROM, JOIN or a statement's target, with its alias and index hints. */
public class TableReference implements TableRef {

	protected final QualifiedName name;
	protected String alias;
	final NodeList<TokenList> hints = new NodeList<TokenList>();
	AggregateSpec count;

	public TableReference(QualifiedName name) {
		this.name = name;
	}

	public QualifiedName getQualifiedName() {
		return name;
	}

	public String getCatalog() {
		return name.getCatalog();
	}

	public String getSchema() {
		return name.getSchema();
	}

	public String getName() {
		return name.getName();
	}

	@Override
	public AggregateSpec getCount() {
		return count;
	}

	public String getAlias() {
		return alias;
	}

	/** Nothing to look up yet: the metadata provider has no tables to offer. */
	public void resolve(MetadataProvider metadata) throws Exception {
	}

	protected String aliasAndHints() {
		StringBuilder sb = new StringBuilder(alias == null ? "" : " AS " + SqlWriter.quote(alias));
		for (TokenList hint : hints) {
			sb.append(' ').append(hint.name).append(" (").append(String.join(", ", hint.items)).append(')');
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return name + aliasAndHints();
	}

	/** In a rewritten join tree: the join that brings this table, and the tree it joins. */
	JoinClause join;
	TableReference nestedTable;

	public JoinClause getJoin() {
		return join;
	}

	public TableReference getNestedTable() {
		return nestedTable;
	}

	/** The query of a derived table; null for a table. */
	public QueryBlock getQueryBlock() {
		return null;
	}

	public NodeList<TokenList> getHints() {
		return hints;
	}

	public Object getOptions() {
		return null;
	}

	public Object getAttributes() {
		return null;
	}

	public boolean isLateral() {
		return false;
	}

	public static Builder builder(String catalog, String schema, String name) {
		return new Builder(catalog, schema, name);
	}

	/** Builds a table (a derived table where a query is given); a table is named by its name where it has no alias. */
	public static class Builder {
		private final String catalog, schema, name;
		private String alias;
		private JoinClause join;
		private TableReference nestedTable;
		private QueryBlock queryBlock;
		private NodeList<TokenList> hints;

		Builder(String catalog, String schema, String name) {
			this.catalog = catalog;
			this.schema = schema;
			this.name = name;
		}

		public Builder alias(String alias) {
			this.alias = alias;
			return this;
		}

		public Builder join(JoinClause join) {
			this.join = join;
			return this;
		}

		public Builder nestedTable(TableReference nestedTable) {
			this.nestedTable = nestedTable;
			return this;
		}

		public Builder queryBlock(QueryBlock queryBlock) {
			this.queryBlock = queryBlock;
			return this;
		}

		public Builder hints(NodeList<TokenList> hints) {
			this.hints = hints;
			return this;
		}

		public Builder options(Object options) {
			return this;
		}

		public Builder attributes(Object attributes) {
			return this;
		}

		public TableReference build() {
			TableReference table = queryBlock != null ? new DerivedTable((QueryExpression) queryBlock)
					: new TableReference(QualifiedName.of(catalog, schema, name));
			table.alias = alias != null || queryBlock != null ? alias : name;
			table.join = join;
			table.nestedTable = nestedTable;
			if (hints != null) {
				table.hints.addAll(hints);
			}
			return table;
		}
	}

	/** The name column qualifiers give this table: its alias, or its name. */
	String qualifier() {
		return alias != null ? alias : getName();
	}

	/** A reference that names this table as a column qualifier does: by its alias, or its name. */
	public TableReference asQualifier() {
		return new TableReference(QualifiedName.of(null, null, qualifier()));
	}
}
