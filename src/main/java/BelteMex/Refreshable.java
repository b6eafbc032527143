/*
 * One operation, refresh, which may throw any exception.
 */
package BelteMex;

public interface Refreshable {

	void refresh() throws Exception;
}
