/*
 * Encodes one DER sequence made of a name, an optional critical flag and an octet-string payload.
 * The static helpers read or write a list of such entries inside a constructed element, using tag
 * 48 unless another tag is given.
 */
package BelteMex;

import java.util.Vector;

class TaggedEntry
{
    public String name;
    public boolean critical;
    public byte[] data;

    public TaggedEntry()
    {
        name = "";
        critical = false;
        data = ByteArrays.EMPTY;
    }
    public void readFrom(DerDecoder in)
    {
        in.beginSequence();
        name = in.readString();
        // The flag is read only when the next tag is 1; if it is absent, critical is false.
        if( in.peekTag() == 1 )
            critical = in.readBoolean();
        else
            critical = false;
        data = in.readOctetString();
        in.endSequence();
    }
    public void writeTo(DerEncoder out)
    {
        out.beginSequence();
        out.writeString(name);
        // A false flag is omitted, matching the optional read in readFrom.
        if( critical )
            out.writeBoolean(true);
        out.writeOctetString(data);
        out.endSequence();
    }
    public static void readList(DerDecoder in, Vector<TaggedEntry> entries)
    {
        readListWithTag(in, 48, entries);
    }
    public static void readListWithTag(DerDecoder in, int tag, Vector<TaggedEntry> entries)
    {
        in.beginConstructed(tag);
        // Reads until the constructed element is exhausted and appends to the caller's vector
        // without clearing it.
        for( ; in.hasMore(); )
        {
            TaggedEntry entry = new TaggedEntry();
            entry.readFrom(in);
            entries.add(entry);
        }

        in.endConstructed();
    }

    public static void writeList(Vector<TaggedEntry> entries, DerEncoder out)
    {
        writeListWithTag(entries, 48, out);
    }
    public static void writeListWithTag(Vector<TaggedEntry> entries, int tag, DerEncoder out)
    {
        out.beginConstructed(tag);
        for( int i = 0; i < entries.size(); i++ )
            entries.get(i).writeTo(out);

        out.endConstructed();
    }
}
