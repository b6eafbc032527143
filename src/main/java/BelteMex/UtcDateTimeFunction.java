package BelteMex;

public class UtcDateTimeFunction extends SqlFunction
{
    public UtcDateTimeFunction() {
        super("SYSUTCDATETIME", 93, 0, 0);
    }
    
    @Override
    public Object evaluate(final ExecutionContext conn, final Object[] args) throws Exception {
        // Arguments are checked before the clock is read, and the value comes from the shared
        // SystemClock instance.
        this.checkArguments(args);
        return SystemClock.getInstance().utcNow();
    }
}
