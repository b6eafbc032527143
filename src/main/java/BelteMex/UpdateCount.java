/*
 * An immutable holder of the counts and info text that UpdateCountResponse encodes into one OK
 * packet. All of its fields are final and set once by the constructor.
 */
package BelteMex;

/** What an OK packet reports. */
final class UpdateCount {

	final long affectedRows;
	final long lastInsertId;
	final int warnings;
	final String info;

	UpdateCount(long affectedRows, long lastInsertId, int warnings, String info) {
		this.affectedRows = affectedRows;
		this.lastInsertId = lastInsertId;
		this.warnings = warnings;
		this.info = info;
	}
}
