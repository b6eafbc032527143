/*
 * A marker interface that adds no members to PropertySource.
 */
package BelteMex;

public interface TableProperties extends PropertySource {
}
