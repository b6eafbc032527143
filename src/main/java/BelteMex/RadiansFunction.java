/*
 * SQL RADIANS of exactly one argument: null gives null, otherwise 180 gives 180 ×
 * 0.017453292519943295 ≈ 3.14159.
 */
package BelteMex;

import java.sql.Types;

public class RadiansFunction extends ScalarFunction
{
    public RadiansFunction()
    {
        super("RADIANS", Types.DOUBLE, 1, 1);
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
        return value * 0.017453292519943295;
    }
}
