package BelteMex;

import java.sql.SQLException;

/** An SQLException carrying the driver error's message and code, with the error as its cause. */
public class NestedException extends SQLException {

	public NestedException(EngineError cause) {
		super(cause.getMessage(), null, cause.getErrorCode(), cause);
	}
}
