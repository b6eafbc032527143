/*
 * The Query subtype that DeleteStatement implements; it declares no further methods.
 */
package BelteMex;

public interface DeleteQuery extends Query {
}
