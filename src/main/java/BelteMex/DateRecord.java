package BelteMex;

class DateRecord extends TaggedRecord
{
    public long getHandle() {
        return this.toLong(this.getField(0), 0L);
    }
    
    public DateValue getError() {
        return DateValue.fromField(this.getField(2));
    }
    
    public void setHandle(final long handle) {
        this.setField(this.fromLong(handle), 0);
    }
    
    public void setClosed(final boolean closed) {
        this.setField(this.fromBoolean(closed), 1);
    }
    
    /**
     * Type 22 (the detach) and the list8 flags are fixed at construction. Field 0 holds the handle, field 1 closed
     * and field 2 the error.
     */
    public DateRecord() {
        this.setType(this.fromInteger(22L));
        this.setFlags(AmqpCodec.LIST8);
    }
}
