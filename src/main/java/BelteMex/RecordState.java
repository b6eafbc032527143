package BelteMex;

class RecordState {
    public int version = 4;
    public RecordHeader header = new RecordHeader();
    public RecordBody body = new RecordBody();
    public byte[] data = Defaults.EMPTY_BYTES;

    /**
     * The parts are read in this fixed order between begin and end for the given index: version,
     * header, body, data.
     */
    public void readFrom(RecordReader reader, int index) {
        reader.begin(index);
        this.version = reader.readInt();
        this.header.read(reader);
        this.body.read(reader);
        this.data = reader.readBytes();
        reader.end();
    }
}
