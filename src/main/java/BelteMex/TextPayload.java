/*
 * Data block of kind 48 whose text sits three nested blocks deep. read() first reads this block
 * and keeps its end offset. It then unwraps the outer, middle and inner blocks from the data
 * without checks and decodes the innermost bytes as ISO-8859-1.
 */
package BelteMex;

class TextPayload extends DataBlock
{
    public String text = ""; //$NON-NLS-1$

    public TextPayload()
    {
        kind = 48;
    }

    @Override
    protected int read(byte buffer[], int offset)
    {
        int endOffset = super.read(buffer, offset);

        // The text is nested three blocks deep
        DataBlock outer = new DataBlock();
        outer.setChecked(false);
        outer.load(data);
        DataBlock middle = new DataBlock();
        middle.setChecked(false);
        middle.load(outer.data);
        DataBlock inner = new DataBlock();
        inner.setChecked(false);
        inner.load(middle.data);

        try
        {
            // ISO-8859-1 maps each byte to one character. If decoding fails, for example on null
            // inner data, text stays empty.
            text = new String(inner.data, "ISO-8859-1");
        }
        catch (Exception ex)
        {
            text = ""; //$NON-NLS-1$
        }

        // The nested unwrapping does not change how far the caller advances: only this block's own
        // end offset is returned.
        return endOffset;
    }
}
