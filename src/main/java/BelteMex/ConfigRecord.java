/*
 * Typed access to a list-encoded message with type code 21. Positions 0 to 5 hold role, first,
 * last, settled, state and batchable, and reads fall back to 0 or false.
 */
package BelteMex;

class ConfigRecord extends MessageBase
{
    public long getFirst()
    {
        return toLong(getField(1), 0L);
    }

    public long getLast()
    {
        return toLong(getField(2), 0L);
    }

    public boolean isSettled()
    {
        return toBoolean(getField(3), false);
    }

    public CoreOptions getState()
    {
        CoreOptions res = new CoreOptions();
        // A fresh CoreOptions is decoded from field 4 on each call.
        res.readFrom(getField(4));
        return res;
    }

    public boolean hasLast()
    {
        // This tests only whether field 2 is present, not its value.
        return hasField(2);
    }

    public void setRole(boolean role)
    {
        // Role is only ever written here. Field 0 has no getter.
        setField(encodeBoolean(role), 0);
    }

    public void setFirst(long first)
    {
        setField(encodeLong(first), 1);
    }

    public void setSettled(boolean settled)
    {
        setField(encodeBoolean(settled), 3);
    }

    public void setState(CoreOptions state)
    {
        setField(state, 4);
    }

    public void setBatchable(boolean batchable)
    {
        setField(encodeBoolean(batchable), 5);
    }

    public ConfigRecord()
    {
        // Sets the type code and LIST8 encoding before marking the message initialized.
        setTypeCode(encodeUnsigned(21L));
        setFlags(AmqpCodec.LIST8);

        setInitialized(true);
    }
}
