/*
 * SQLException carrying the message with SQLSTATE 42000, the syntax error class.
 */
package BelteMex;

import java.sql.SQLException;

public class SqlParseException extends SQLException {

	public SqlParseException(String message) {
		super(message, "42000");
	}
}
