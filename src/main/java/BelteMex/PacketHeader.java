package BelteMex;

import java.util.Hashtable;

/**
 * Each setter writes a fixed field slot: the strings go to slots 0 and 1, setMaxFrameSize to 2,
 * setChannelMax to 3 and setIdleTimeout to 4. The getters read slots 2, 3 and 4, plus slot 9 for the properties.
 */
class PacketHeader extends FieldContainer {
    public long getMaxFrameSize() {
        return readLong(getField(2), 4294967295L);
    }

    public int getChannelMax() {
        return readInt(getField(3), 65535);
    }

    public long getIdleTimeout() {
        return readLong(getField(4), 0L);
    }

    public Hashtable getProperties() {
        return readTable(getField(9));
    }

    public void setContainerId(String containerId) {
        setField(fromString(containerId), 0);
    }

    public void setHostname(String hostname) {
        setField(fromString(hostname), 1);
    }

    public void setMaxFrameSize(long maxFrameSize) {
        setField(fromLong(maxFrameSize), 2);
    }

    public void setChannelMax(int channelMax) {
        setField(fromInt(channelMax), 3);
    }

    public void setIdleTimeout(long idleTimeout) {
        setField(fromLong(idleTimeout), 4);
    }

    /**
     * A new header starts with the open descriptor newId(16L) and with the list8 flags.
     */
    public PacketHeader() {
        setHeader(newId(16L));
        setFlags(AmqpCodec.LIST8);
    }
}
