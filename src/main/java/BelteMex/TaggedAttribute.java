package BelteMex;

/**
 * Holds one decoded alternative. Only the field that matches the tag read is set.
 */
class TaggedAttribute {
   public Packet valueA = null;
   public ExplicitValue valueB = null;
   public EmbeddedValue valueC = null;
   public ChoiceValue valueD = null;
   public FieldValue valueE = null;

   public void readFrom(DerReader reader) {
      int tag = reader.readTag();
      // DER tags 160 to 163 are context-specific, constructed [0] to [3].
      if (tag == 160) {
         this.valueB = new ExplicitValue();
         this.valueB.decode(reader, tag);
      } else if (tag == 161) {
         // The content is read out first, so the outer reader moves past this element even if
         // inner decoding throws.
         byte[] content = reader.readContent();

         try {
            DerReader innerReader = new DerReader(content);
            this.valueC = new EmbeddedValue();
            this.valueC.decode(innerReader, tag);
         } catch (Exception e) {
            this.valueC = null;
         }
      } else if (tag == 162) {
         this.valueD = new ChoiceValue();
         this.valueD.decode(reader, tag);
      } else if (tag == 163) {
         this.valueE = new FieldValue();
         this.valueE.decode(reader, tag);
      } else {
         // Any other tag is decoded as a Packet.
         this.valueA = new Packet();
         this.valueA.decode(reader);
      }

   }
}
