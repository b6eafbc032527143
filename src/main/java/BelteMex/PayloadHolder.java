/*
 * Fills a string type and a byte value from one numbered reader section.
 */
package BelteMex;

class PayloadHolder {
    public String oriType = "";
    public byte[] oriValue = SharedConstants.EMPTY_BYTES;

    public void readFrom(DerReader reader, int sectionIndex) {
        reader.openSection(sectionIndex);
        // The string is read before the bytes.
        this.oriType = reader.readString();
        this.oriValue = reader.readBytes();
        reader.closeSection();
    }
}
