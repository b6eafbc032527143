/*
 * Holds one field's text and bytes, both empty until read; decode sends a DER reader through
 * readFrom, which selects the field, reads the string and then the bytes, and ends the field.
 */
package BelteMex;

class FieldValue {
  public String text = "";
  public byte[] data = CommonConstants.EMPTY_BYTES;

  public void readFrom(FieldReader dataIn, int fieldType) {
    dataIn.select(fieldType);
    text = dataIn.readString();
    data = dataIn.readBytes();
    dataIn.endField();
  }

  public void decode(DerReader dataIn, int fieldType) {
    readFrom(dataIn, fieldType);
  }
}
