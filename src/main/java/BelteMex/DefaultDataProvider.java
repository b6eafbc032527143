/*
 * A DataProvider subclass that adds no members; both classes are empty.
 */
package BelteMex;

public class DefaultDataProvider extends DataProvider {
}
