package BelteMex;

import java.util.Hashtable;

/**
 * Each setter writes a fixed field slot: the strings go to slots 0 and 1, setLongA to 2, setIntA
 * to 3 and setLongB to 4. The getters read slots 2, 3 and 4, plus slot 9 for the table.
 */
class PacketHeader extends FieldContainer {
    public long getLongValue() {
        return readLong(getField(2), 4294967295L);
    }

    public int getIntValue() {
        return readInt(getField(3), 65535);
    }

    public long getLongValue2() {
        return readLong(getField(4), 0L);
    }

    public Hashtable getTable() {
        return readTable(getField(9));
    }

    public void setStringA(String containerId) {
        setField(fromString(containerId), 0);
    }

    public void setStringB(String hostname) {
        setField(fromString(hostname), 1);
    }

    public void setLongA(long maxFrameSize) {
        setField(fromLong(maxFrameSize), 2);
    }

    public void setIntA(int channelMax) {
        setField(fromInt(channelMax), 3);
    }

    public void setLongB(long idleTimeout) {
        setField(fromLong(idleTimeout), 4);
    }

    /**
     * A new header starts with the open descriptor newId(16L) and with flags set to 192.
     */
    public PacketHeader() {
        setHeader(newId(16L));
        setFlags(192);
    }
}
