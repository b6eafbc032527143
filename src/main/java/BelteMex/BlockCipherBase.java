package BelteMex;

/**
 * AbstractBlockCipherMode under the name CipherSetup uses; block is the engine's feedback register and
 * operation its mode number.
 */
abstract class BlockCipherBase extends AbstractBlockCipherMode {
	protected byte[] block;
	protected boolean keyLoaded;
	protected boolean ready;
	protected int operation;

	protected BlockCipherBase(byte[] iv, int blockSize, int outputSize, int mode, int padding, int wordBits) {
		super(iv, blockSize, outputSize, mode, padding, wordBits);
		block = feedback;
		operation = mode;
	}
}
