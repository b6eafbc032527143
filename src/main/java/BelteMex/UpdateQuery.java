/*
 * A marker interface: an update is a Query with nothing added.
 */
package BelteMex;

public interface UpdateQuery extends Query {
}
