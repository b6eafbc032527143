/*
 * Makes a new, empty ResultRowImpl each time a result row is needed.
 */
package BelteMex;

final class ResultFactory {

	static ResultRow create() {
		return new ResultRowImpl();
	}
}
