/*
 * A SqlValue subinterface that declares no methods beyond its parent's.
 */
package BelteMex;

public interface Operand extends SqlValue {
}
