package BelteMex;

class StateEncoder {
   public StateInfo requestState = new StateInfo();
   public byte[] data = ArrayUtil.EMPTY_BYTES;

   /**
    * Despite its name, this reads: one SEQUENCE holding the request state, then an OCTET STRING,
    * in that order.
    */
   public void encodeTo(DerReader reader) {
      reader.enterSequence();
      this.requestState.decode(reader);
      this.data = reader.readOctetString();
      reader.exitSequence();
   }
}
