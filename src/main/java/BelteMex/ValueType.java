/*
 * Adds TEXT as another name for the inherited STRING value type.
 */
package BelteMex;

public class ValueType extends JsonValueType {
	public static final int TEXT = STRING;
}
