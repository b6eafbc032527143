package BelteMex;

/**
 * After read, exactly one of the two fields is set and the other stays null.
 */
class ChoiceMessage {
    public ValueMessage plainValue = null;
    public DataPointMessage dpValue = null;

    public void read(MessageInput stream) {
        int tag = stream.readTag();
        // Tag 160 selects the data point alternative.
        if (tag == 160) {
            dpValue = new DataPointMessage();
            // The tag that was already read is passed on to the data point reader.
            dpValue.read(stream,tag);
        } else {
            plainValue = new ValueMessage();
            plainValue.read(stream);
        }
    }
}
