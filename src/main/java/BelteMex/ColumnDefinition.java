package BelteMex;

/** A column of ALTER TABLE ADD: its name and the rest of its definition as written. */
public class ColumnDefinition {

	final String name;
	final String definition;

	ColumnDefinition(String name, String definition) {
		this.name = name;
		this.definition = definition;
	}

	@Override
	public String toString() {
		return SqlWriter.quote(name) + " " + definition;
	}
}
