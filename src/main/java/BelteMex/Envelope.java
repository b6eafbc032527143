package BelteMex;

import java.util.Vector;

class Envelope
{
    public int version;
    public EnvelopeHeader holder;
    public SubjectName issuer;
    public ExtensionBlock extensions;
    public byte[] signature;
    public AlgorithmId validityPeriod;
    public DerSequence attributes;
    public byte[] uniqueId;
    public Vector<TaggedEntry> certificates;

    public Envelope()
    {
        version = 1;
        holder = new EnvelopeHeader();
        issuer = new SubjectName();
        extensions = new ExtensionBlock();
        signature = ByteArrays.EMPTY;
        validityPeriod = new AlgorithmId();
        attributes = new DerSequence(48);
        uniqueId = null;
        certificates = null;
    }
    public void readFrom(DerDecoder in)
    {
        in.beginSequence();
        version = in.readInt();
        holder.readFrom(in);
        issuer.readFrom(in);
        extensions.readFrom(in);
        signature = in.readOctetString();
        validityPeriod.readFrom(in);
        attributes.readFrom(in);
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
        holder.encode(out);
        issuer.encode(out);
        extensions.write(out);
        out.writeTagged(2, signature);
        validityPeriod.encode(out);
        attributes.encode(out);
        if( uniqueId != null )
            out.writeBitString(uniqueId);
        if( certificates != null )
            TaggedEntry.writeList(certificates, out);
        out.endSequence();
    }
}
