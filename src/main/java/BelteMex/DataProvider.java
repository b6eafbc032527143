/*
 * An empty class that DefaultDataProvider extends, with no members.
 */
package BelteMex;

public class DataProvider {
}
