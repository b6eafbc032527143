package BelteMex;

public class RadiansFunction extends ScalarFunction
{
    public RadiansFunction()
    {
        super("RADIANS", 8, 1, 1);
    }

    @Override
    public Object evaluate(ExecutionContext env, Object node[]) throws Exception
    {
        checkArguments(node);
        if (isNull(node[0]))
        {
            return null; // NULL in -> NULL out
        }
        double value = ValueConverter.toDouble(node[0], 0D);
        // This multiplies by pi/180, so 180 gives about 3.14159. The result is returned without
        // toResult.
        return value * 0.017453292519943295;
    }
}
