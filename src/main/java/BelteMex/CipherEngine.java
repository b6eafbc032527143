package BelteMex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The engine behind BlockCipher. An 8-byte key selects DES, a 16-, 24- or 32-byte key AES. Encryption
 * runs on javax.crypto. Decryption runs on the mode engine (CipherSetup, BlockCipherMode, AesBlockMode),
 * which also removes the padding; GCM runs on javax.crypto both ways. XTS is not offered.
 * An operation is the encrypt or decrypt calls up to finish(); getOutput() then holds its whole result.
 */
class CipherEngine {
	// Component modes CBC, ECB, OFB, CFB, CTS, 8OFB, GCM, 8CFB, CTR, XTS
	private static final String[] JDK_MODES = { "CBC", "ECB", "OFB", "CFB", "CTS", "OFB8", "GCM", "CFB8", "CTR", "XTS" };
	// The mode engine's numbers (BlockCipherModeBase.processBlocks): 1 CBC, 2 ECB, 3 OFB, 4 CFB, 5 CTS, 6 CTR
	private static final int[] ENGINE_MODES = { 1, 2, 3, 4, 5, 3, 0, 4, 6, 0 };
	// Component paddings PKCS7, ZEROS, NONE, ANSIX923, ISO10126 as AbstractBlockCipherMode.doFinal numbers them
	private static final int[] ENGINE_PADDINGS = { 2, 3, 1, 4, 5 };

	boolean settingDefaults;
	private final CipherHost host;
	private boolean active;
	private boolean overwrite;
	private boolean useHex;
	private int blockMode;
	private int padding;
	private String inputFile = "";
	private String outputFile = "";
	private String keyPassword = "";
	private byte[] key = new byte[0];
	private byte[] iv = new byte[0];
	private byte[] input = new byte[0];
	private byte[] output = new byte[0];

	// The operation under way: null when none, else its direction.
	private Boolean encrypting;
	private Cipher cipher;
	private BlockCipherModeBase modeEngine;
	private long fed;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private final ByteArrayOutputStream result = new ByteArrayOutputStream();

	CipherEngine(CipherHost host, Object session) {
		this.host = host;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	void setBlockMode(int blockMode) {
		if (blockMode < 0 || blockMode >= JDK_MODES.length)
			throw new DatabaseException("Invalid block mode: " + blockMode);
		this.blockMode = blockMode;
		encrypting = null;
	}

	void setPadding(int padding) {
		if (padding < 0 || padding >= ENGINE_PADDINGS.length)
			throw new DatabaseException("Invalid padding: " + padding);
		this.padding = padding;
		encrypting = null;
	}

	void setKey(byte[] key) {
		this.key = key == null ? new byte[0] : key;
		encrypting = null;
	}

	void setIv(byte[] iv) {
		this.iv = iv == null ? new byte[0] : iv;
		encrypting = null;
	}

	void setInput(byte[] input) {
		this.input = input == null ? new byte[0] : input;
	}

	void setInputFile(String inputFile) {
		this.inputFile = inputFile == null ? "" : inputFile;
	}

	void setOutputFile(String outputFile) {
		this.outputFile = outputFile == null ? "" : outputFile;
	}

	void setKeyPassword(String keyPassword) {
		this.keyPassword = keyPassword;
	}

	void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	void setUseHex(boolean useHex) {
		this.useHex = useHex;
	}

	String getEncoding() {
		return "UTF-8";
	}

	byte[] getOutput() {
		return output;
	}

	void reset() {
		setActive(false);
		setBlockMode(0);
		setPadding(0);
		setKey(null);
		setIv(null);
		setInput(null);
		setInputFile("");
		setOutputFile("");
		setKeyPassword("");
		setOverwrite(false);
		setUseHex(false);
		output = new byte[0];
	}

	/** Encrypts the text in one operation; the result is hex with UseHex, else Base64. */
	String processText(String text) {
		encrypt(ByteUtils.toBytes(text, getEncoding()), false);
		finish();
		return useHex ? new String(output, StandardCharsets.US_ASCII) : Base64.getEncoder().encodeToString(output);
	}

	/**
	 * Encrypts a portion (null: the Input, or the InputFile's content when Input is empty) and returns
	 * the bytes ready so far; with aad the portion is GCM's additional authenticated data.
	 */
	byte[] encrypt(byte[] value, boolean aad) {
		return run(true, value, aad);
	}

	/** As encrypt; with UseHex the portions are hex text. */
	byte[] decrypt(byte[] value, boolean aad) {
		return run(false, value, aad);
	}

	private byte[] run(boolean encrypt, byte[] value, boolean aad) {
		try {
			if (value == null)
				value = input.length > 0 || inputFile.isEmpty() ? input : Files.readAllBytes(Path.of(inputFile));
			if (useHex && !encrypt && !aad)
				value = HexFormat.of().parseHex(new String(value, StandardCharsets.US_ASCII));
			if (encrypting == null || encrypting != encrypt)
				start(encrypt);
			byte[] out;
			if (aad) {
				if (blockMode != 6)
					throw new DatabaseException("Additional authenticated data needs GCM.");
				cipher.updateAAD(value);
				out = new byte[0];
			} else if (modeEngine != null) {
				out = decryptPortion(value);
			} else {
				fed += value.length;
				out = cipher.update(value);
				out = out == null ? new byte[0] : out;
			}
			result.write(out);
			return useHex && encrypt ? hex(out) : out;
		} catch (DatabaseException e) {
			throw e;
		} catch (Exception e) {
			encrypting = null;
			throw new DatabaseException(e);
		}
	}

	private void start(boolean encrypt) throws Exception {
		String algorithm = key.length == 8 ? "DES" : key.length == 16 || key.length == 24 || key.length == 32 ? "AES" : null;
		if (algorithm == null)
			throw new DatabaseException("The key must have 8 bytes (DES) or 16, 24 or 32 bytes (AES).");
		int blockSize = key.length == 8 ? 8 : 16;
		if (blockMode == 9 || blockMode == 6 && blockSize == 8)
			throw new DatabaseException(JDK_MODES[blockMode] + " is not offered for " + algorithm + ".");
		if (blockMode == 6 ? iv.length == 0 : blockMode != 1 && iv.length != blockSize)
			throw new DatabaseException("The IV must have " + blockSize + " bytes.");
		encrypting = encrypt;
		cipher = null;
		modeEngine = null;
		fed = 0;
		pending.reset();
		result.reset();
		SecretKeySpec spec = new SecretKeySpec(key, algorithm);
		if (encrypt || blockMode == 6) {
			cipher = Cipher.getInstance(algorithm + "/" + JDK_MODES[blockMode] + "/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, spec,
					blockMode == 6 ? new GCMParameterSpec(128, iv) : blockMode == 1 ? null : new IvParameterSpec(iv));
			return;
		}
		int mode = ENGINE_MODES[blockMode];
		int enginePadding = ENGINE_PADDINGS[padding];
		int wordBits = blockMode == 5 || blockMode == 7 ? 8 : blockSize * 8;
		byte[] engineIv = blockMode == 1 ? null : iv.clone();
		if (blockSize == 16)
			modeEngine = new AesBlockMode(spec, engineIv, mode, enginePadding, wordBits);
		else if (mode == 6)
			// CipherSetup runs the inverse DES for CTR; BlockCipherMode always runs the forward one.
			modeEngine = new BlockCipherMode(key, engineIv, mode, enginePadding, wordBits);
		else
			modeEngine = new CipherSetup(key, engineIv, mode, enginePadding, wordBits);
	}

	/** Decrypts whole blocks, keeping back the last block (or the rest) for doFinal. */
	private byte[] decryptPortion(byte[] value) throws Exception {
		pending.write(value);
		byte[] data = pending.toByteArray();
		int blockSize = modeEngine.getBlockSize();
		int keep = data.length % blockSize;
		// CTS keeps its last two blocks queued itself.
		if (keep == 0 && blockMode != 4)
			keep = Math.min(blockSize, data.length);
		int length = data.length - keep;
		byte[] out = new byte[length + 2 * blockSize];
		int done = length == 0 ? 0 : modeEngine.process(data, 0, length, out, 0);
		pending.reset();
		pending.write(data, length, keep);
		return Arrays.copyOf(out, done);
	}

	/** Ends the operation: the last bytes are processed and getOutput() holds the whole result. */
	void finish() {
		if (encrypting == null)
			return;
		try {
			byte[] last;
			if (modeEngine != null)
				last = modeEngine.doFinal(pending.toByteArray(), 0, pending.size());
			else if (encrypting)
				last = cipher.doFinal(padding());
			else
				last = cipher.doFinal();
			result.write(last);
			output = useHex && encrypting ? hex(result.toByteArray()) : result.toByteArray();
			if (!outputFile.isEmpty()) {
				Path path = Path.of(outputFile);
				if (Files.exists(path) && !overwrite)
					throw new DatabaseException("The output file " + outputFile + " exists.");
				Files.write(path, output);
			}
			host.onProgress(output.length, 100);
		} catch (DatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new DatabaseException(e);
		} finally {
			encrypting = null;
		}
	}

	/** The padding encryption adds: none for OFB, CTS and GCM, whose decryption removes none. */
	private byte[] padding() {
		int blockSize = key.length == 8 ? 8 : 16;
		int count = blockSize - (int) (fed % blockSize);
		if (ENGINE_MODES[blockMode] == 3 || blockMode == 4 || blockMode == 6 || padding == 2 || padding == 1 && count == blockSize)
			return new byte[0];
		byte[] pad = new byte[count];
		if (padding == 0)
			Arrays.fill(pad, (byte) count);
		else if (padding == 4)
			new SecureRandom().nextBytes(pad);
		if (padding >= 3)
			pad[count - 1] = (byte) count;
		return pad;
	}

	private static byte[] hex(byte[] data) {
		return HexFormat.of().formatHex(data).getBytes(StandardCharsets.US_ASCII);
	}
}
