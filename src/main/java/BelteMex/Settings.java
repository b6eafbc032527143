/*
 * Typed view over a positional field list in which every property sits at a fixed index. Indexes 0
 * to 6, 9 and 10 are written here and 7 and 8 are never touched. Most getters pass a fallback
 * value for an absent field.
 */
package BelteMex;

class Settings extends FieldContainer {
    public String getName() {
        return asString(field(0), null);
    }

    public long getHandle() {
        return asLong(field(1), 0L);
    }

    public boolean getRole() {
        return asBoolean(field(2), false);
    }

    /**
     * Read with asInt and no fallback value, unlike the other getters; the receiver mode below is
     * read the same way.
     */
    public int getSenderSettleMode() {
        return asInt(field(3));
    }

    public int getReceiverSettleMode() {
        return asInt(field(4));
    }

    public long getInitialDeliveryCount() {
        return asLong(field(9), 0L);
    }

    /**
     * Read as an unsigned long, matching the unsigned element that setMaxMessageSize writes.
     */
    public long getMaxMessageSize() {
        return asUnsignedLong(field(10), 0L);
    }

    /**
     * The flag getters report whether a field is present, not its value. hasSenderSettleMode is true even
     * when field 3 holds 0.
     */
    public boolean hasSenderSettleMode() {
        return hasField(3);
    }

    public boolean hasReceiverSettleMode() {
        return hasField(4);
    }

    public boolean hasFirstBlock() {
        return hasField(5);
    }

    public boolean hasInitialDeliveryCount() {
        return hasField(9);
    }

    public boolean hasMaxMessageSize() {
        return hasField(10);
    }

    public void setName(String name) {
        setField(stringElement(name), 0);
    }

    public void setHandle(long handle) {
        setField(longElement(handle), 1);
    }

    public void setRole(boolean role) {
        setField(booleanElement(role), 2);
    }

    public void setSenderSettleMode(int mode) {
        setField(intElement(mode), 3);
    }

    public void setReceiverSettleMode(int mode) {
        setField(intElement(mode), 4);
    }

    /**
     * Blocks are stored as given at index 5 and 6. Only index 5 has a presence check here, and
     * neither block has a getter.
     */
    public void setFirstBlock(FirstBlock block) {
        setField(block, 5);
    }

    public void setSecondBlock(SecondBlock block) {
        setField(block, 6);
    }

    public void setInitialDeliveryCount(long count) {
        setField(longElement(count), 9);
    }

    public void setMaxMessageSize(long size) {
        setField(unsignedLongElement(size), 10);
    }

    /**
     * Each instance starts with header value 18 and the LIST8 tag before any field is set.
     */
    public Settings() {
        setHeader(unsignedLongElement(18L));
        setTag(AmqpCodec.LIST8);
    }
}
