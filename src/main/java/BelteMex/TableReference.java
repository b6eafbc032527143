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
}
