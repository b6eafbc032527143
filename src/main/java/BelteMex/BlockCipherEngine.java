package BelteMex;

/** A block cipher mode engine (BlockCipherModeBase and below), and static calls to the DES primitive. */
interface BlockCipherEngine {
	boolean isInitialized();

	int getBlockSize();

	int getOutputSize();

	/** Processes whole blocks (CTS keeps the last two queued) and returns the number of bytes written. */
	int process(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws Exception;

	/** Processes the last bytes and returns them with the padding removed. */
	byte[] doFinal(byte[] input, int offset, int length) throws Exception;

	static void expandKey(byte[] key, int offset, int[] schedule) {
		BlockCipherCore.expandKey(key, offset, schedule);
	}

	static void transform(byte[] block, int[] schedule) {
		BlockCipherCore.cryptBlock(block, schedule);
	}

	static void inverseTransform(byte[] block, int[] schedule) {
		BlockCipherCore.decryptBlock(block, schedule);
	}
}
