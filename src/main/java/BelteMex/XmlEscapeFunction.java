/*
 * Implements the one-argument SQL function XML_ESCAPE: a null argument yields null, a string is
 * returned XML-escaped, and any other type raises an exception.
 */
package BelteMex;

import java.sql.Types;

public class XmlEscapeFunction
extends SqlFunction {
    public XmlEscapeFunction() {
        super("XML_ESCAPE", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(ExecutionContext context, Object[] args) throws Exception {
        this.checkArguments(args);
        if (this.isNull(args[0])) {
            return null;
        }
        if (args[0] instanceof String) {
            return StringUtil.xmlEscape((String)args[0]);
        }
        throw ErrorMessages.createException("Function", ErrorMessages.localize("The parameter is not a valid value."), new Object[0]);
    }
}
