/*
 * Represents a DER structure made of a header Envelope, a trailer ExtensionBlock and a body byte
 * array. read and write handle the three in the same order inside one begin/end pair. decode is
 * the same as read.
 */
package BelteMex;

class Packet
{
    public Envelope header;
    public ExtensionBlock trailer;
    public byte[] body;
    
    public Packet() {
        this.header = new Envelope();
        this.trailer = new ExtensionBlock();
        // The body starts as the shared empty array, so it is never null before a read.
        this.body = Constants.EMPTY_BYTES;
    }
    
    public void read(final DerReader in) {
        in.beginRead();
        this.header.read(in);
        this.trailer.read(in);
        this.body = in.readBlob();
        in.endRead();
    }
    
    public void write(final DerWriter out) {
        out.beginWrite();
        this.header.write(out);
        this.trailer.write(out);
        out.writeBytes(this.body);
        out.endWrite();
    }

    public void decode(final DerReader in) {
        // Delegates entirely to read.
        read(in);
    }
}
