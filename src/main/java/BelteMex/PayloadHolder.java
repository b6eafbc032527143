package BelteMex;

class PayloadHolder {
    public String stringValue = "";
    public byte[] binaryValue = SharedConstants.EMPTY_BYTES;

    public void readFrom(DerReader reader, int sectionIndex) {
        reader.openSection(sectionIndex);
        this.stringValue = reader.readString();
        this.binaryValue = reader.readBytes();
        reader.closeSection();
    }
}
