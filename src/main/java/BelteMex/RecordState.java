package BelteMex;

class RecordState {
    public int version = 4;
    public RecordHeader kekId = new RecordHeader();
    public RecordBody keyEncryptionAlgorithm = new RecordBody();
    public byte[] encryptedKey = Defaults.EMPTY_BYTES;

    /**
     * The parts are read in this fixed order between begin and end for the given index: version,
     * kekId, keyEncryptionAlgorithm, encryptedKey.
     */
    public void readFrom(RecordReader reader, int index) {
        reader.begin(index);
        this.version = reader.readInt();
        this.kekId.read(reader);
        this.keyEncryptionAlgorithm.read(reader);
        this.encryptedKey = reader.readBytes();
        reader.end();
    }
}
