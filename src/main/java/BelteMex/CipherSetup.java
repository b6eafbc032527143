/*
 * Block cipher whose 32-word key schedule is expanded once in the constructor, after which it is
 * marked key-loaded and ready; processBlock runs the forward transform for operations 3 and 4 and
 * the inverse for all others.
 */
package BelteMex;

class CipherSetup extends BlockCipherBase {
    private int[] keys;

    CipherSetup(byte[] key, byte[] iv, int mode, int padding, int wordBits) {
        super(iv, 8, 8, mode, padding, wordBits);

        // Expand the key schedule
        keys = new int[32];
        BlockCipherEngine.expandKey(key, 0, keys);
        keyLoaded = true;
        ready = true;
    }

    @Override
    protected void processBlock() throws Exception {
        if ((operation != 4) && (operation != 3))
            BlockCipherEngine.inverseTransform(block, keys);
        else
            BlockCipherEngine.transform(block, keys);
    }
}
