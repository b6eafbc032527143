package BelteMex;

import java.util.Vector;

class TaggedEntry
{
    public String name;
    public boolean flag;
    public byte[] data;

    public TaggedEntry()
    {
        name = "";
        flag = false;
        data = ByteArrays.EMPTY;
    }
    public void readFrom(DerDecoder eder)
    {
        eder.beginSequence();
        name = eder.readString();
        if( eder.peekTag() == 1 )
            flag = eder.readBoolean();
        else
            flag = false;
        data = eder.readOctetString();
        eder.endSequence();
    }
    public void writeTo(DerEncoder edereg)
    {
        edereg.beginSequence();
        edereg.writeString(name);
        if( flag )
            edereg.writeBoolean(true);
        edereg.writeOctetString(data);
        edereg.endSequence();
    }
    public static void readList(DerDecoder eder, Vector<TaggedEntry> vector)
    {
        readListWithTag(eder, 48, vector);
    }
    public static void readListWithTag(DerDecoder eder, int tag, Vector<TaggedEntry> vector)
    {
        eder.beginConstructed(tag);
        for( ; eder.hasMore(); )
        {
            TaggedEntry taggedentry = new TaggedEntry();
            taggedentry.readFrom(eder);
            vector.add(taggedentry);
        }

        eder.endConstructed();
    }

    public static void writeList(Vector<TaggedEntry> vector, DerEncoder edereg)
    {
        writeListWithTag(vector, 48, edereg);
    }
    public static void writeListWithTag(Vector<TaggedEntry> vector, int tag, DerEncoder edereg)
    {
        edereg.beginConstructed(tag);
        for( int i = 0; i < vector.size(); i++ )
            ((TaggedEntry)vector.get(i)).writeTo(edereg);

        edereg.endConstructed();
    }
}
