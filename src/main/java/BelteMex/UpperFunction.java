/*
 * SQL UPPER over exactly one argument: NULL stays NULL, and any other value is converted to text
 * and upper-cased.
 */
package BelteMex;

import java.sql.Types;

public class UpperFunction
		extends ScalarFunction
{
	public UpperFunction()
	{
		super("UPPER", Types.VARCHAR, 1, 1);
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

		return ValueConverter.toText(args[0], "").toUpperCase();
	}
}
