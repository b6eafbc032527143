/*
 * Abstract subtype of ModelObject that adds no members of its own.
 */
package BelteMex;

public abstract class AbstractEntity extends ModelObject {
}
