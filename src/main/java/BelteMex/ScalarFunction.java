/*
 * A SQL function built from its name, SQL type and minimum and maximum argument counts.
 */
package BelteMex;

public abstract class ScalarFunction extends SqlFunction {

	protected ScalarFunction(String name, int sqlType, int minArgs, int maxArgs) {
		super(name, sqlType, minArgs, maxArgs);
	}
}
