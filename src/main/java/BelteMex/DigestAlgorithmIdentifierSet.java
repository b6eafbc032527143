/*
 * Encodes a collection whose elements must all be DigestAlgorithmIdentifier. Each element is
 * written into a scratch buffer, the buffer is wrapped with the tag set in the constructor, and
 * the bytes are then appended to the output.
 */
package BelteMex;

class DigestAlgorithmIdentifierSet extends EncodableCollection {
    public DigestAlgorithmIdentifierSet() {
        tag = 49;
    }

    @Override
    public void encode(DerBuffer out) throws DatabaseException {
        DerBuffer content = new DerBuffer();
        for (int i = 0; i < elements.size(); i++) {
            // Any element of another type fails with error 222. Because out is written only at the
            // end, nothing reaches it in that case.
            if (!(elements.get(i) instanceof DigestAlgorithmIdentifier)) {
                throw new DatabaseException(222, "Type validation error in DigestAlgorithmIdentifiers.");
            }
            ((DigestAlgorithmIdentifier) elements.get(i)).encode(content);
        }
        content.wrap(tag);
        out.write(content.toByteArray());
    }

    @Override
    protected Encodable newElement() {
        return new DigestAlgorithmIdentifier();
    }
}
