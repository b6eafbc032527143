package BelteMex;

/**
 * A text value with an optional binary payload.
 */
class ResponseData
{
    /**
     * The text value
     */
    public String text = "";

    /**
     * The binary payload, if present
     */
    public byte[] data = null;

    /**
     * Initialize the response data from a
     * buffer reader.
     */
    public void readFrom(BufferReader buffer)
    {
        // The text and an optional payload are read inside one record.
        buffer.beginRecord();
        this.text = buffer.readString();

        // Data is read only when a value follows the text. Otherwise the field keeps its current
        // value.
        if (buffer.hasValue())
        {
            this.data = buffer.readBytes();
        }

        buffer.endRecord();
    }
}
