package BelteMex;

/** Collects the SQL text that statements write. */
public class SqlWriter {

	private final StringBuilder out = new StringBuilder();

	public SqlWriter write(Object text) {
		out.append(text);
		return this;
	}

	public void writeName(QualifiedName name) {
		out.append(name);
	}

	/** A name as SQL text: quoted only where it is not a plain word. */
	static String quote(String name) {
		return name.matches("[A-Za-z_@$#][A-Za-z0-9_@$#]*") ? name : "\"" + name.replace("\"", "\"\"") + "\"";
	}

	@Override
	public String toString() {
		return out.toString();
	}
}
