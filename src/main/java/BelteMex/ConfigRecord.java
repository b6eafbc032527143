package BelteMex;

class ConfigRecord extends MessageBase
{
    public long getOffset()
    {
        // A missing field reads as 0.
        return toLong(getField(1), 0L);
    }

    public long getLength()
    {
        return toLong(getField(2), 0L);
    }

    public boolean isEnabled()
    {
        // This reads field 3, the same field that setSecondFlag writes.
        return toBoolean(getField(3), false);
    }

    public CoreOptions getCoreOptions()
    {
        CoreOptions res = new CoreOptions();
        res.readFrom(getField(4));
        return res;
    }

    public boolean isFlagged()
    {
        // This tests only whether field 2 (the length) is present, not its value.
        return hasField(2);
    }

    public void setFirstFlag(boolean enable)
    {
        setField(encodeBoolean(enable), 0);
    }

    public void setOffset(long offset)
    {
        setField(encodeLong(offset), 1);
    }

    public void setSecondFlag(boolean enable)
    {
        setField(encodeBoolean(enable), 3);
    }

    public void setOptions(CoreOptions options)
    {
        setField(options, 4);
    }

    public void setThirdFlag(boolean enable)
    {
        setField(encodeBoolean(enable), 5);
    }

    public ConfigRecord()
    {
        // The type code and flags are fixed here, and the record is marked initialized before use.
        setTypeCode(encodeUnsigned(21L));
        setFlags(192);

        setInitialized(true);
    }
}
