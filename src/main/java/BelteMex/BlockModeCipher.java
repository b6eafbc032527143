package BelteMex;

/** AbstractBlockCipherMode under the name BlockCipherMode uses; block is the engine's feedback register. */
abstract class BlockModeCipher extends AbstractBlockCipherMode {
	protected byte[] block;
	protected boolean slidingKey;
	protected boolean chained;

	protected BlockModeCipher(byte[] iv, int blockSize, int outputSize, int mode, int padding, int wordBits) {
		super(iv, blockSize, outputSize, mode, padding, wordBits);
		block = feedback;
	}
}
