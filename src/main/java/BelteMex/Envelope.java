package BelteMex;

import java.util.Vector;

class Envelope
{
    public int version;
    public EnvelopeHeader header;
    public SubjectName subject;
    public ExtensionBlock extensions;
    public byte[] signature;
    public AlgorithmId algorithm;
    public DerSequence validity;
    public byte[] uniqueId;
    public Vector<TaggedEntry> certificates;

    public Envelope()
    {
        version = 1;
        header = new EnvelopeHeader();
        subject = new SubjectName();
        extensions = new ExtensionBlock();
        signature = ByteArrays.EMPTY;
        algorithm = new AlgorithmId();
        validity = new DerSequence(48);
        uniqueId = null;
        certificates = null;
    }
    public void readFrom(DerDecoder in)
    {
        in.beginSequence();
        version = in.readInt();
        header.readFrom(in);
        subject.readFrom(in);
        extensions.readFrom(in);
        signature = in.readOctetString();
        algorithm.readFrom(in);
        validity.readFrom(in);
        if( in.hasMore() && in.peekTag() == 3 )
            uniqueId = in.readBitString();
        if( in.hasMore() && in.peekTag() == 48 )
        {
            certificates = new Vector<TaggedEntry>();
            TaggedEntry.readList(in, certificates);
        }
        in.endSequence();
    }

    public void read(DerReader in)
    {
        readFrom(in);
    }

    /** Writes what readFrom reads, in its order; signature holds an INTEGER's content. */
    public void write(DerWriter out)
    {
        out.beginSequence();
        out.writeInt(version);
        header.encode(out);
        subject.encode(out);
        extensions.write(out);
        out.writeTagged(2, signature);
        algorithm.encode(out);
        validity.encode(out);
        if( uniqueId != null )
            out.writeBitString(uniqueId);
        if( certificates != null )
            TaggedEntry.writeList(certificates, out);
        out.endSequence();
    }
}
