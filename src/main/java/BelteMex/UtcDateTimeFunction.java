/*
 * Implements the SYSUTCDATETIME SQL function with result type TIMESTAMP. evaluate validates the
 * arguments, then returns the current UTC time from the SystemClock singleton.
 */
package BelteMex;

import java.sql.Types;

public class UtcDateTimeFunction extends SqlFunction
{
    public UtcDateTimeFunction() {
        super("SYSUTCDATETIME", Types.TIMESTAMP, 0, 0);
    }
    
    @Override
    public Object evaluate(final ExecutionContext context, final Object[] args) throws Exception {
        // Argument validation runs before the clock is read, so invalid arguments fail without
        // producing a value.
        this.checkArguments(args);
        return SystemClock.getInstance().utcNow();
    }
}
