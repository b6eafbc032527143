/*
 * Decodes one tagged alternative from a DER reader into the public field matching its leading tag,
 * leaving the others null. Tags 160, 162 and 163 decode from the same reader, 161 through a
 * separate reader, and any other tag falls through to certificate.
 */
package BelteMex;

class TaggedAttribute {
   public Packet certificate = null;
   public ExplicitValue extendedCertificate = null;
   public EmbeddedValue v1AttrCert = null;
   public ChoiceValue v2AttrCert = null;
   public FieldValue other = null;

   public void readFrom(DerReader reader) {
      int tag = reader.readTag();
      if (tag == 160) {
         this.extendedCertificate = new ExplicitValue();
         this.extendedCertificate.decode(reader, tag);
      } else if (tag == 161) {
         byte[] content = reader.readContent();

         try {
            DerReader innerReader = new DerReader(content);
            this.v1AttrCert = new EmbeddedValue();
            this.v1AttrCert.decode(innerReader, tag);
         } catch (Exception e) {
            // A failed decode of that content leaves v1AttrCert null instead of propagating.
            this.v1AttrCert = null;
         }
      } else if (tag == 162) {
         this.v2AttrCert = new ChoiceValue();
         this.v2AttrCert.decode(reader, tag);
      } else if (tag == 163) {
         this.other = new FieldValue();
         this.other.decode(reader, tag);
      } else {
         this.certificate = new Packet();
         this.certificate.decode(reader);
      }

   }
}
