package BelteMex;

class Message
{
    public int version;
    public MessageHeader rid;
    public ExtensionBlock keyEncryptionAlgorithm;
    public byte[] encryptedKey;
    
    public Message() {
        this.version = 0;
        this.rid = new MessageHeader();
        this.keyEncryptionAlgorithm = new ExtensionBlock();
        this.encryptedKey = Constants.EMPTY_BYTES;
    }
    
    /**
     * Fields are read in the order version, rid, keyEncryptionAlgorithm, encryptedKey inside one begin/end pair, so the
     * stream must use that order.
     */
    public void read(final DerReader in) {
        in.beginRead();
        this.version = in.readInt();
        this.rid.read(in);
        this.keyEncryptionAlgorithm.read(in);
        this.encryptedKey = in.readBytes();
        in.endRead();
    }
}
