/*
 * Turns an EngineError into the SQLException to raise for it.
 */
package BelteMex;

import java.sql.SQLException;

public interface SqlExceptionTranslator {

	SQLException createException(EngineError cause);
}
