package BelteMex;

import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the statement tree. toString() gives the SQL text; statements that keep no structure
 * write the text they were parsed from.
 */
public abstract class SqlStatement implements Cloneable, SqlNode {

	protected ExecutionContext visitorState;
	protected QualifiedName qualifiedName;
	protected String tableName;
	protected String objectName;
	protected TableReference target;
	protected List<ParameterMarker> parameters = new ArrayList<ParameterMarker>();
	/** The statement's text as parsed. */
	protected String text;

	protected SqlStatement(ExecutionContext context) {
		this.visitorState = context;
	}

	public TableReference getTarget() {
		return target;
	}

	public void write(SqlWriter writer) throws Exception {
		writer.write(text);
	}

	public void resolve(MetadataProvider metadata) throws Exception {
		if (target != null) {
			target.resolve(metadata);
		}
	}

	public void execute(ConnectionContext connection) throws Exception {
		throw new SQLFeatureNotSupportedException("The statement cannot be run over the REST API: " + this);
	}

	public void accept(SqlVisitor visitor) throws Exception {
		visitor.visit(this);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	protected void copyFrom(SqlStatement other) {
		visitorState = other.visitorState;
		qualifiedName = other.qualifiedName;
		tableName = other.tableName;
		objectName = other.objectName;
		target = other.target;
		parameters = new ArrayList<ParameterMarker>(other.parameters);
		text = other.text;
	}

	@Override
	public String toString() {
		SqlWriter writer = new SqlWriter();
		try {
			write(writer);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return writer.toString();
	}

	/** The query itself; a statement that is not a set operation of queries is its own body. */
	public SqlStatement getQueryBody() {
		return this;
	}
}
