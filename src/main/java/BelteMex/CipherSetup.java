package BelteMex;

class CipherSetup extends BlockCipherBase {
    private int[] keys;

    CipherSetup(byte[] key, byte[] ivec, int mode, int padding, int op) {
        super(ivec, 8, 8, mode, padding, op);

        // Expand the key schedule
        keys = new int[32];
        BlockCipherEngine.expandKey(key, 0, keys);
        keyLoaded = true;
        ready = true;
        return;
    }

    @Override
    protected void processBlock() throws Exception {
        // Operations 3 and 4 run the forward transform. Every other operation runs the inverse.
        if ((operation != 4) && (operation != 3))
            BlockCipherEngine.inverseTransform(block, keys);
        else
            BlockCipherEngine.transform(block, keys);
    }
}
