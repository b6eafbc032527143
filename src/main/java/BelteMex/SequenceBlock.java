/*
 * Represents a constructed BER element that wraps one inner element; its tag is 160 unless another
 * is given. write encodes the inner element into its own buffer, wraps that with the tag and
 * appends the bytes. The read methods are incremental: each returns the position reached and
 * relies on the finished flags to tell whether decoding is complete.
 */
package BelteMex;

class SequenceBlock extends BerElement
{
    BerElement next;
    
    public SequenceBlock() {
        this.next = null;
        super.tag = 160;
    }
    
    public SequenceBlock(final int tag) {
        this.next = null;
        super.tag = tag;
    }
    
    @Override
    public void write(final EncodeBuffer buf) throws DatabaseException {
        final EncodeBuffer content = new EncodeBuffer();
        // next must be set before write is called.
        this.next.write(content);
        content.wrap(super.tag);
        buf.writeBytes(content.toByteArray());
    }
    
    @Override
    public int read(final byte[] buf, final int offset) throws DatabaseException {
        if (super.finished) {
            // A finished block consumes nothing and hands back the caller's offset.
            return offset;
        }
        // Decoding continues from wherever the base read stopped. A plain BerElement is created as
        // the inner element when none exists yet.
        int pos = super.read(buf, offset);
        if (this.next == null) {
            this.next = new BerElement();
        }
        pos = this.next.read(buf, pos);
        if (!this.next.finished) {
            // The inner element is incomplete, so this returns the position reached, and the
            // caller can read again with more input.
            return pos;
        }
        return this.readEnd(buf, pos);
    }
    
    /**
     * Works like read, but uses the caller's element as the inner element the first time one is
     * needed. An inner element that is already finished is not read again.
     */
    public int readNested(final byte[] buf, final int offset, final BerElement element) throws DatabaseException {
        int pos = super.read(buf, offset);
        if (this.next == null) {
            this.next = element;
        }
        if (!this.next.finished) {
            pos = this.next.read(buf, pos);
            if (!this.next.finished) {
                return pos;
            }
        }
        return this.readEnd(buf, pos);
    }
    
    @Override
    protected int skip(final byte[] buf, final int offset) {
        // Returns the offset unchanged, consuming no bytes.
        return offset;
    }
}
