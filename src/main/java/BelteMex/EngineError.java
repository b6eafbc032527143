package BelteMex;

public class EngineError extends DatabaseException {

	public EngineError(Throwable cause) {
		super(cause);
	}
}
