/*
 * Turns each EngineError into a NestedException that wraps it.
 */
package BelteMex;

import java.sql.SQLException;

public class SqlExceptionFactory implements SqlExceptionTranslator {
	
	@Override
	public SQLException createException(EngineError cause)
	{
		return new NestedException(cause);
	}
}
