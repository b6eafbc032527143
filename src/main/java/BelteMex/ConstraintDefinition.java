/*
 * Pairs a constraint's name with its TableOption; the constructor checks neither.
 */
package BelteMex;

/** [CONSTRAINT name] option. */
public class ConstraintDefinition {

	final String name;
	final TableOption option;

	ConstraintDefinition(String name, TableOption option) {
		this.name = name;
		this.option = option;
	}
}
