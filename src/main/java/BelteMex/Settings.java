package BelteMex;

/**
 * Each property lives at a fixed field number, and its getter and setter must use the same number.
 * Fields 5 and 6 hold nested blocks and have no getter here.
 */
class Settings extends FieldContainer {
    public String getString() {
        return asString(field(0), null);
    }

    public long getLong() {
        return asLong(field(1), 0L);
    }

    public boolean getBoolean() {
        return asBoolean(field(2), false);
    }

    public int getInt() {
        return asInt(field(3));
    }

    public int getIntAlt() {
        return asInt(field(4));
    }

    public long getLongTime() {
        return asLong(field(9), 0L);
    }

    /**
     * Field 10 is written and read as unsigned, unlike field 9, so both sides must keep the
     * unsigned form.
     */
    public long getLongSize() {
        return asUnsignedLong(field(10), 0L);
    }

    /**
     * The flag getters report whether a field is present, not its value. hasInt is true even
     * when field 3 holds 0.
     */
    public boolean hasInt() {
        return hasField(3);
    }

    public boolean hasIntAlt() {
        return hasField(4);
    }

    public boolean getFlag5() {
        return hasField(5);
    }

    public boolean hasLongTime() {
        return hasField(9);
    }

    public boolean hasLongSize() {
        return hasField(10);
    }

    public void setString(String s) {
        setField(stringElement(s), 0);
    }

    public void setLong(long l) {
        setField(longElement(l), 1);
    }

    public void setBoolean(boolean b) {
        setField(booleanElement(b), 2);
    }

    public void setInt(int i) {
        setField(intElement(i), 3);
    }

    public void setIntAlt(int i) {
        setField(intElement(i), 4);
    }

    public void setFirstBlock(FirstBlock block) {
        setField(block, 5);
    }

    public void setSecondBlock(SecondBlock block) {
        setField(block, 6);
    }

    public void setLongTime(long l) {
        setField(longElement(l), 9);
    }

    public void setLongSize(long l) {
        setField(unsignedLongElement(l), 10);
    }

    public Settings() {
        // Every instance starts with this header and tag, set before any field is written.
        setHeader(unsignedLongElement(18L));
        setTag(192);
    }
}
