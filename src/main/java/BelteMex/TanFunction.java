package BelteMex;

public class TanFunction extends ScalarFunction
{
    public TanFunction()
    {
        super("TAN", 8, 1, 1);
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
        return toResult(Math.tan(value));
    }
}
