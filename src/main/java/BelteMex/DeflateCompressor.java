/*
 * Deflate-compresses byte chunks through a DeflateOutputStream that writes into a
 * ByteOutputBuffer, and returns each call's compressed output. It also offers static helpers that
 * strip, append or toggle a four-byte SYNC_MARKER at the end of an array. Both streams are created
 * once per instance and shared by every compress call.
 */
package BelteMex;

class DeflateCompressor
{
    private static final byte[] SYNC_MARKER = { 0x00, 0x00, (byte) 0xFF, (byte) 0xFF };

    private ByteOutputBuffer byteStream = null;
    private DeflateOutputStream deflaterStream = null;

    public DeflateCompressor()
    {
        this.byteStream = new ByteOutputBuffer();
        this.deflaterStream = new DeflateOutputStream(this.byteStream);
    }

    /**
     * With flush false the stream is only flushed, so later calls continue the same deflate
     * stream; flush true closes it, ending the stream. Any failure becomes a DatabaseException
     * with code 0.
     */
    public byte[] compress(byte[] data, int offset, int length, boolean flush)
    {
        try
        {
            deflaterStream.write(data, offset, length);
            
            if (flush)
            {
                deflaterStream.close();
            }
            else
            {
                deflaterStream.flush();
            }
            
            return byteStream.takeBytes();
        }
        catch (Exception ex)
        {
            throw new DatabaseException(0, "Failed to compress the data: " + 
            		DatabaseException.describe(ex));
        }
    }

    /**
     * Removes a trailing sync marker; data without one gets a single
     * zero byte appended instead.
     */
    public static byte[] toggleSyncMarker(byte[] data)
    {
        if (data == null || data.length == 0)
        {
            return data;
        }

        // A 10-byte array ending in the marker returns its first 6 bytes; a 10-byte array without
        // it returns 11 bytes, the last being zero.
        if (ByteArrayUtil.endsWith(data, SYNC_MARKER))
        {
            // Remove
            return ByteSlices.slice(data, 0, data.length - SYNC_MARKER.length);
        }
        else
        {
            // Append a zero byte
            byte[] retval = new byte[data.length + 1];
            System.arraycopy(data, 0, retval, 0, data.length);
            retval[data.length] = 0;
            return retval;
        }
    }

    /**
     * Append the sync marker, if the marker does not exist
     */
    public static byte[] appendSyncMarker(byte[] data)
    {
        if (data == null || ByteArrayUtil.endsWith(data, SYNC_MARKER))
        {
            return data;
        }

        // Example: a 5-byte array without the marker comes back as 9 bytes, the marker filling the
        // last four.
        byte[] retval = new byte[data.length + SYNC_MARKER.length];
        System.arraycopy(data, 0, retval, 0, data.length);
        System.arraycopy(SYNC_MARKER, 0, retval, data.length, SYNC_MARKER.length);
        return retval;
    }
}
