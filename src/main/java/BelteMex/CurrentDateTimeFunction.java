package BelteMex;

/** The current date and time of this machine, as a timestamp. */
public class CurrentDateTimeFunction {

	public Object evaluate(ExecutionContext context, Object[] args) {
		return new java.sql.Timestamp(System.currentTimeMillis());
	}
}
