/*
 * Interface that declares no members of its own.
 */
package BelteMex;

public interface SqlConnection {
}
