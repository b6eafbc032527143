/*
 * Encodes a DER SEQUENCE, tag 48, of object identifiers. Each element is encoded into a separate
 * buffer, which is then wrapped with the tag and written out. Any element that is not an
 * ObjectIdentifierValue aborts encoding with error 222.
 */
package BelteMex;

class ExtKeyUsageSyntax extends AsnSequenceOf {
   public ExtKeyUsageSyntax() {
      this.tag = 48;
   }

   @Override
   public void encode(DerWriter writer) throws ComponentException {
      DerWriter content = new DerWriter();

      for(int index = 0; index < this.elements.size(); ++index) {
         if (!(this.elements.get(index) instanceof ObjectIdentifierValue)) {
            throw new ComponentException(222, "Type validation error in ExtKeyUsage.");
         }

         ((ObjectIdentifierValue)this.elements.get(index)).encode(content);
      }

      content.applyTag(this.tag);
      writer.write(content.toByteArray());
   }

   @Override
   protected AsnValue newElement() {
      return new ObjectIdentifierValue();
   }
}
