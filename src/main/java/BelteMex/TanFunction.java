/*
 * SQL TAN of exactly one argument: null gives null, otherwise Math.tan of the value read as a
 * double in radians, passed through toResult.
 */
package BelteMex;

import java.sql.Types;

public class TanFunction extends ScalarFunction
{
    public TanFunction()
    {
        super("TAN", Types.DOUBLE, 1, 1);
    }

    @Override
    public Object evaluate(ExecutionContext context, Object args[]) throws Exception
    {
        checkArguments(args);
        if (isNull(args[0]))
        {
            return null; // NULL in -> NULL out
        }
        double value = ValueConverter.toDouble(args[0], 0D);
        return toResult(Math.tan(value));
    }
}
