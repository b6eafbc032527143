package BelteMex;

class Message
{
    public int count;
    public MessageHeader header;
    public ExtensionBlock body;
    public byte[] payload;
    
    public Message() {
        this.count = 0;
        this.header = new MessageHeader();
        this.body = new ExtensionBlock();
        this.payload = Constants.EMPTY_BYTES;
    }
    
    /**
     * Fields are read in the order count, header, body, payload inside one begin/end pair, so the
     * stream must use that order.
     */
    public void read(final DerReader in) {
        in.beginRead();
        this.count = in.readInt();
        this.header.read(in);
        this.body.read(in);
        this.payload = in.readBytes();
        in.endRead();
    }
}
