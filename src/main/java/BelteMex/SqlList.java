/*
 * java.util.List subtype that declares no members of its own.
 */
package BelteMex;

public interface SqlList<T> extends java.util.List<T> {
}
