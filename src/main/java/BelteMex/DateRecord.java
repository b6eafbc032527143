package BelteMex;

class DateRecord extends TaggedRecord
{
    public long getValue() {
        return this.toLong(this.getField(0), 0L);
    }
    
    public DateValue getDate() {
        return DateValue.fromField(this.getField(2));
    }
    
    public void setValue(final long value) {
        this.setField(this.fromLong(value), 0);
    }
    
    public void setFlag(final boolean flag) {
        this.setField(this.fromBoolean(flag), 1);
    }
    
    /**
     * Type 22 and flags 192 are fixed at construction. Field 0 holds the value, field 1 the flag
     * and field 2 the date.
     */
    public DateRecord() {
        this.setType(this.fromInteger(22L));
        this.setFlags(192);
    }
}
