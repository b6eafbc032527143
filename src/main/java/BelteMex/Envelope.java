/*
 * Holds the fields of one DER-encoded sequence. readFrom decodes them in a fixed order and write
 * encodes them in that same order. The two trailing elements, uniqueId and extensions, are
 * optional: reading detects them by peeking at the next tag, and writing emits them only when they
 * are non-null.
 */
package BelteMex;

import java.util.Vector;

class Envelope
{
    public int version;
    public EnvelopeHeader holder;
    public SubjectName issuer;
    public ExtensionBlock signature;
    public byte[] serialNumber;
    public AlgorithmId validityPeriod;
    public DerSequence attributes;
    public byte[] uniqueId;
    public Vector<TaggedEntry> extensions;

    public Envelope()
    {
        version = 1;
        holder = new EnvelopeHeader();
        issuer = new SubjectName();
        signature = new ExtensionBlock();
        serialNumber = ByteArrays.EMPTY;
        validityPeriod = new AlgorithmId();
        attributes = new DerSequence(48);
        // Both optional fields start as null, so a newly built Envelope encodes without either
        // trailing element.
        uniqueId = null;
        extensions = null;
    }
    public void readFrom(DerDecoder in)
    {
        in.beginSequence();
        version = in.readInt();
        holder.readFrom(in);
        issuer.readFrom(in);
        signature.readFrom(in);
        serialNumber = in.readOctetString();
        validityPeriod.readFrom(in);
        attributes.readFrom(in);
        // uniqueId is assigned only when elements remain and the next tag matches. If the element
        // is absent, the field keeps whatever value it already had, so reusing one instance can
        // carry an old value forward.
        if( in.hasMore() && in.peekTag() == 3 )
            uniqueId = in.readBitString();
        if( in.hasMore() && in.peekTag() == 48 )
        {
            // A fresh Vector replaces any earlier list, so a second read does not append to the
            // entries from the first.
            extensions = new Vector<TaggedEntry>();
            TaggedEntry.readList(in, extensions);
        }
        in.endSequence();
    }

    public void read(DerReader in)
    {
        // Delegates to readFrom, so both entry points decode identically.
        readFrom(in);
    }

    /** Writes what readFrom reads, in its order; serialNumber holds an INTEGER's content. */
    public void write(DerWriter out)
    {
        out.beginSequence();
        out.writeInt(version);
        holder.encode(out);
        issuer.encode(out);
        signature.write(out);
        out.writeTagged(2, serialNumber);
        validityPeriod.encode(out);
        attributes.encode(out);
        // A null check stands in for presence, which matches what readFrom leaves when an element
        // is absent.
        if( uniqueId != null )
            out.writeBitString(uniqueId);
        if( extensions != null )
            TaggedEntry.writeList(extensions, out);
        out.endSequence();
    }
}
