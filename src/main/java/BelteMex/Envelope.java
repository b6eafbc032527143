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
    public void readFrom(DerDecoder eder)
    {
        eder.beginSequence();
        version = eder.readInt();
        header.readFrom(eder);
        subject.readFrom(eder);
        extensions.readFrom(eder);
        signature = eder.readOctetString();
        algorithm.readFrom(eder);
        validity.readFrom(eder);
        if( eder.hasMore() && eder.peekTag() == 3 )
            uniqueId = eder.readBitString();
        if( eder.hasMore() && eder.peekTag() == 48 )
        {
            certificates = new Vector<TaggedEntry>();
            TaggedEntry.readList(eder, certificates);
        }
        eder.endSequence();
    }

    public void read(DerReader eder)
    {
        readFrom(eder);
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
