/*
 * SQL SECOND over exactly one argument: NULL gives NULL, and any other value is converted to a
 * date-time and its seconds field is returned.
 */
package BelteMex;

import java.sql.Types;

public class SecondFunction
		extends ScalarFunction
{
	public SecondFunction()
	{
		super("SECOND", Types.INTEGER, 1, 1);
	}

	@Override
	public Object evaluate(ExecutionContext exec, Object[] args)
			throws Exception
	{
		checkArgumentCount(args);

		if (isNull(args[0]))
		{
			return null;
		}

		return ValueConverter.toDateTime(args[0], new DateTimeValue()).getSecond();
	}
}
