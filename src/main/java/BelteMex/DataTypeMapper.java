/*
 * A package-private SqlTypes subclass that declares nothing of its own.
 */
package BelteMex;

class DataTypeMapper extends SqlTypes {
}
