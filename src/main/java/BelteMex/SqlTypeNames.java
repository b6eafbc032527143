/*
 * A second name for SqlTypes, adding no members of its own.
 */
package BelteMex;

class SqlTypeNames extends SqlTypes {
}
