package BelteMex;

class TextPayload extends DataBlock
{
    public String text = ""; //$NON-NLS-1$

    public TextPayload()
    {
        // The constructor fixes the block kind at 48.
        kind = 48;
    }

    @Override
    protected int read(byte buffer[], int offset)
    {
        int ofs = super.read(buffer, offset);

        // The text is nested three blocks deep
        DataBlock os = new DataBlock();
        // Each level is loaded from the previous level's data with checking turned off.
        os.setChecked(false);
        os.load(data);
        DataBlock ss = new DataBlock();
        ss.setChecked(false);
        ss.load(os.data);
        DataBlock ds = new DataBlock();
        ds.setChecked(false);
        ds.load(ss.data);

        try
        {
            // ISO-8859-1 maps each byte to one character, so every byte sequence decodes. If
            // decoding fails anyway, the text is left empty.
            text = new String(ds.data, "ISO-8859-1");
        }
        catch (Exception ex)
        {
            text = ""; //$NON-NLS-1$
        }

        // The offset comes from the outer block read, whatever the nested blocks held.
        return ofs;
    }
}
