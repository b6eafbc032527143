/*
 * Implements STUFF: it replaces part of a string, given a 1-based start and a length, with another
 * string, and gives null for out-of-range input.
 */
package BelteMex;

import java.sql.Types;

public class StuffFunction extends SqlFunction {
    public StuffFunction() {
        super("STUFF", Types.VARCHAR, 4, 4);
    }

    @Override
    public Object evaluate(ExecutionContext context, Object[] args) throws Exception {
        String result;
        int start;
        int length;
        if (checkArguments(args, true)) {
            String text = ValueConverter.asString(args[0], null);
            String replacement = ValueConverter.asString(args[3], null);
            try {
                // Converts the 1-based start to a 0-based index. A failed conversion here or for
                // the length becomes a specific error message instead of the raw exception.
                start = ValueConverter.asInt(args[1], 0) - 1;
            } catch (Exception e) {
                throw ErrorFactory.create("Function", ErrorFactory.translate("You must specify an integer for the start position."), new Object[0]);
            }
            try {
                length = ValueConverter.asInt(args[2], 0);
            } catch (Exception e) {
                throw ErrorFactory.create("Function", ErrorFactory.translate("You must specify an integer for the length."), new Object[0]);
            }
            // A start before the first or past the last character, or a negative length, gives
            // null. Example: STUFF('abcdef', 2, 3, 'XY') gives start 1, then 'a' + 'XY' + 'ef' =
            // 'aXYef'. A length past the end is clamped, so STUFF('abc', 2, 10, 'Z') gives 'aZ'.
            if (start < 0 || start >= text.length() || length < 0) {
                result = null;
            } else {
                result = text.substring(0, start) + replacement + text.substring(Math.min(text.length(), start + length));
            }
        } else {
            // When checkArguments returns false, nothing is converted and the result is null.
            result = null;
        }
        return result;
    }
}
