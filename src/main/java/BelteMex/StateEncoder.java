package BelteMex;

class StateEncoder {
   public StateInfo requestState = new StateInfo();
   public byte[] data = ArrayUtil.EMPTY_BYTES;

   /**
    * Reads one SEQUENCE holding the request state, then an OCTET STRING,
    * in that order.
    */
   public void decode(DerReader reader) {
      reader.enterSequence();
      this.requestState.decode(reader);
      this.data = reader.readOctetString();
      reader.exitSequence();
   }
}
