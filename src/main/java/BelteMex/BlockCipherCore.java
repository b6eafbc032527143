/*
 * expandKey turns an 8-byte key into the 16 round keys once. cryptBlock and decryptBlock then run
 * the same 16-round Feistel loop over a block, and decryption only takes the round keys in reverse
 * order. Bits are held in longs and chosen through 1-based position tables. FP is built at class
 * load as the inverse of IP.
 */
package BelteMex;

/**
 * DES (FIPS 46-3) on one 8-byte block in place. The key schedule is 32 words: two 24-bit halves of
 * each of the 16 round keys.
 */
class BlockCipherCore {
	private static final byte[] IP = { 58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4, 62, 54, 46, 38,
			30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8, 57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3, 61,
			53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };
	private static final byte[] P = { 16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10, 2, 8, 24, 14, 32,
			27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };
	private static final byte[] PC1 = { 57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59, 51, 43, 35,
			27, 19, 11, 3, 60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37,
			29, 21, 13, 5, 28, 20, 12, 4 };
	private static final byte[] PC2 = { 14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8, 16, 7, 27,
			20, 13, 2, 41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32 };
	private static final int[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };
	/**
	 * Each string is one substitution box of 64 hex digits, indexed in f.
	 */
	private static final String[] S = {
			"e4d12fb83a6c59070f74e2d1a6cb953841e8d62bfc973a50fc8249175b3ea06d",
			"f18e6b34972dc05a3d47f28ec01a69b50e7ba4d158c6932fd8a13f42b67c05e9",
			"a09e63f51dc7b428d709346a285ecbf1d6498f30b12c5ae71ad069874fe3b52c",
			"7de3069a1285bc4fd8b56f03472c1ae9a690cb7df13e52843f06a1d8945bc72e",
			"2c417ab6853fd0e9eb2c47d150fa3986421bad78f9c5630eb8c71e2d6f09a453",
			"c1af92680d34e75baf427c9561de0b389ef528c3704a1db6432c95fabe17608d",
			"4b2ef08d3c975a61d0b7491ae35c2f8614bdc37eaf6805926bd814a7950fe23c",
			"d2846fb1a93e50c71fd8a374c56b0e927b419ce206adf35821e74a8dfc90356b" };
	private static final byte[] FP = new byte[64];

	static {
		// Inverts IP: if IP sends input bit 58 to output position 1, FP sends bit 1 back to
		// position 58.
		for (int i = 0; i < 64; i++)
			FP[IP[i] - 1] = (byte) (i + 1);
	}

	/** Picks the bits at the 1-based positions in table (counted from the top of inBits bits). */
	private static long permute(long in, byte[] table, int inBits) {
		long out = 0;
		for (byte t : table)
			out = (out << 1) | ((in >>> (inBits - t)) & 1);
		return out;
	}

	static void expandKey(byte[] key, int offset, int[] schedule) {
		long cd = permute(toLong(key, offset), PC1, 64);
		// The 56 permuted key bits split into a 28-bit upper half c and a 28-bit lower half d.
		long c = cd >>> 28, d = cd & 0xFFFFFFF;
		for (int i = 0; i < 16; i++) {
			// A 28-bit rotate left; the mask drops whatever was shifted above bit 27.
			c = ((c << SHIFTS[i]) | (c >>> (28 - SHIFTS[i]))) & 0xFFFFFFF;
			d = ((d << SHIFTS[i]) | (d >>> (28 - SHIFTS[i]))) & 0xFFFFFFF;
			long k = permute((c << 28) | d, PC2, 56);
			// The 48-bit round key is stored as two 24-bit words, which run rejoins into one long.
			schedule[2 * i] = (int) (k >>> 24);
			schedule[2 * i + 1] = (int) (k & 0xFFFFFF);
		}
	}

	static void cryptBlock(byte[] block, int[] schedule) {
		run(block, schedule, false);
	}

	static void decryptBlock(byte[] block, int[] schedule) {
		run(block, schedule, true);
	}

	private static void run(byte[] block, int[] schedule, boolean inverse) {
		long lr = permute(toLong(block, 0), IP, 64);
		long l = lr >>> 32, r = lr & 0xFFFFFFFFL;
		for (int i = 0; i < 16; i++) {
			// Decryption uses the same rounds with the round keys taken from 15 down to 0.
			int round = inverse ? 15 - i : i;
			long k = ((long) schedule[2 * round] << 24) | schedule[2 * round + 1];
			long next = l ^ f(r, k);
			l = r;
			r = next;
		}
		// r is placed before l to undo the swap made by the last round, then the final permutation
		// is applied.
		long out = permute((r << 32) | l, FP, 64);
		// Writes the result back into the block in place, lowest byte last.
		for (int i = 7; i >= 0; i--, out >>>= 8)
			block[i] = (byte) out;
	}

	private static long f(long r, long k) {
		// Expansion: group j takes bits 4j-1 .. 4j+4 of R (1-based, wrapping round).
		long e = 0;
		for (int j = 0; j < 8; j++)
			for (int b = 0; b < 6; b++)
				e = (e << 1) | ((r >>> (31 - Math.floorMod(4 * j - 1 + b, 32))) & 1);
		e ^= k;
		long s = 0;
		for (int j = 0; j < 8; j++) {
			// Takes six-bit group j from the top of the 48-bit value.
			int six = (int) (e >>> (42 - 6 * j)) & 0x3F;
			// The outer two bits form the row and the middle four the column, giving index row *
			// 16 + column. For example, 100001 gives row 3, column 0, index 48.
			int index = ((six & 0x20) | ((six & 1) << 4) | ((six >>> 1) & 0xF));
			s = (s << 4) | Character.digit(S[j].charAt(index), 16);
		}
		return permute(s, P, 32);
	}

	private static long toLong(byte[] b, int offset) {
		long v = 0;
		for (int i = 0; i < 8; i++)
			v = (v << 8) | (b[offset + i] & 0xFF);
		return v;
	}
}
