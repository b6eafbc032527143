package BelteMex;

import java.sql.SQLException;
import java.util.HashSet;

/**
 * Base of the JDBC driver: checks a normalized caller property name against the accepted names.
 */
public abstract class DriverBase {

	protected void validateProperty(HashSet<String> validProps, String key) throws SQLException {
		if (!validProps.contains(key)) {
			throw new SQLException("Unknown connection property: " + key);
		}
	}
}
