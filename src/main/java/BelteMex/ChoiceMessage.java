/*
 * Reads a choice from the stream: tag 160 fills rKeyId, handing it the tag already read, and any
 * other tag fills issuerAndSerialNumber, leaving the unused field null.
 */
package BelteMex;

class ChoiceMessage {
    public ValueMessage issuerAndSerialNumber = null;
    public DataPointMessage rKeyId = null;

    public void read(MessageInput stream) {
        int tag = stream.readTag();
        // Tag 160 selects the rKeyId alternative.
        if (tag == 160) {
            rKeyId = new DataPointMessage();
            rKeyId.read(stream,tag);
        } else {
            issuerAndSerialNumber = new ValueMessage();
            issuerAndSerialNumber.read(stream);
        }
    }
}
