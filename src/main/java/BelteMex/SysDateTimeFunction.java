/*
 * The SQL function SYSDATETIME, typed as TIMESTAMP. It checks its arguments and then returns
 * whatever a new CurrentDateTimeFunction evaluates for the same context and parameters.
 */
package BelteMex;

import java.sql.Types;

public class SysDateTimeFunction extends SqlFunction
{
	public SysDateTimeFunction()
	{
		super("SYSDATETIME", Types.TIMESTAMP, 0, 0);
	}

	@Override
	public Object evaluate(ExecutionContext context, Object[] parameters) throws Exception
	{
		checkArguments(parameters);
		// A new CurrentDateTimeFunction is created on every call.
		return new CurrentDateTimeFunction().evaluate(context, parameters);
	}
}
