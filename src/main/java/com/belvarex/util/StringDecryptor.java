/*
 * Turns an encoded string back into text with AES-128 in output-feedback style. initTables builds
 * the s-box, four T-tables and round constants, expands a 16-byte key into 44 round words, and
 * caches them with a fixed initial block in cipherTables. decrypt encrypts that block and then
 * keeps re-encrypting its own output, XORing each 128-bit result into the next eight chars at 16
 * bits per char. Because each step is a plain XOR, running decrypt twice on its own result gives
 * back the input.
 */
package com.belvarex.util;

public class StringDecryptor {
	/**
	 * Slots hold, in order: the s-box, T0 to T3, the 44 round-key words and the initial block.
	 * They are filled only on the first decrypt call.
	 */
	private static Object[] cipherTables;

	private static final int rotateRight(final int n, final int d) {
		final int shiftedSum = d + n >> 24;
		// Rotates n right by d bits; Java uses only the low five bits of -d, so the left shift is
		// by 32-d.
		return n >>> d | n << -d;
	}

	private static final void initTables() {
		final int[] exps = new int[256];
		final byte[] sBox = new byte[256];

		// encryption T-tables
		final int[] T0 = new int[256];
		final int[] T1 = new int[256];
		final int[] T2 = new int[256];
		final int[] T3 = new int[256];

		final int[] rcon = new int[30];

		int i, b, c, x;
		// powers of the generator 3 in GF(2^8)
		for (i = 0, b = 1; i < 256; ++i) {
			exps[i] = b;
			// Multiplies b by 3 in GF(2^8) as b ^ 2b, where 2b is reduced by 0x11B when bit 7 was
			// set.
			b ^= b << 1 ^ (b >>> 7) * 0x11B;
		}
		// Zero has no inverse, so its entry is set directly.
		sBox[0] = 0x63;
		for (i = 0; i < 255; ++i) {
			// exps[255-i] is the inverse of exps[i], because 3 raised to 255 is 1 in this field.
			b = exps[0xFF - i];
			c = b | b << 8;
			// Copying b into the high byte of c lets the right shifts act as 8-bit rotations for
			// the affine step.
			sBox[exps[i]] = (byte) (c ^ (c >> 4 ^ c >> 5 ^ c >> 6 ^ c >> 7) ^ 0x63);
		}
		for (i = 0; i < 256; ++i) {
			c = sBox[i] & 0xFF;
			b = c << 1 ^ (c >>> 7) * 0x11B;
			// With b = 2s and c^b = 3s, the bytes from low to high are 2s, s, s, 3s, which is one
			// MixColumns column applied to s.
			x = (c << 8 ^ ((c ^ b) << 24 ^ c << 16) ^ b) & ~0;
			T0[i] = x;
			// T1 to T3 are the same word rotated by one, two and three bytes, so each round needs
			// one lookup per input byte.
			T1[i] = x << 8 | x >>> -8;
			T2[i] = x << 16 | x >>> -16;
			T3[i] = x >>> -24 | x << 24;
		}
		// The key schedule reads only rcon[0] to rcon[9].
		for (i = 0, b = 1; i < rcon.length; ++i) {
			rcon[i] = b;
			b = (b >>> 7) * 0x11B ^ b << 1;
		}
		final byte[] ck = new byte[16];
		try {
			System.arraycopy(toBytes(scrambleLong(seedValue()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0, ck, 0, 8);
		} catch (Exception e) {
			// the first key half stays zero when no seed bytes are available
		} finally {
			// fixed second half of the key
			ck[8] = 0;
			ck[9] = 0;
			ck[10] = 0;
			ck[11] = 0;
			ck[12] = 0;
			ck[13] = 0;
			ck[14] = 0;
			ck[15] = 0;
		}
		// AES-128 key schedule
		final int[] w = new int[44];
		for (i = 0, c = 0; i < 16; i += 4, c++) {
			// Key bytes are packed little-endian, with ck[i] as the low byte; for c from 0 to 3
			// the index expression equals c.
			w[(c >> 2) * 4 + c & 3] = ck[i] & 0xFF | (ck[i + 1] & 0xFF) << 8 | (ck[i + 2] & 0xFF) << 16 | ck[i + 3] << 24;
		}
		for (i = 4; i < w.length; i++) {
			b = i - 1;
			b = (b >> 2) * 4 + (b & 3);
			b = w[b];
			if ((i % 4) == 0) {
				// With little-endian words, rotating right by 8 moves the low byte to the top,
				// which is the AES RotWord step.
				b = rotateRight(b, 8);
				b = subWord(sBox, b) ^ rcon[(i / 4) - 1];
			}
			// Each word is the word four places back XORed with the previous word, transformed at
			// every fourth index; the index expressions reduce to i and i-4.
			w[(i >> 2) * 4 + (i & 3)] = b ^ w[((i - 4) >> 2) * 4 + ((i - 4) & 3)];
		}
		cipherTables = new Object[] { sBox, T0, T1, T2, T3, w, new int[] { 817497643, 1462766989, 2035553123, -1265859322 } };
	}

	static final String decrypt(final String source) {
		if (cipherTables == null) {
			initTables();
		}
		int w0, w1, w2, w3;
		{
			final int[] iv = (int[]) cipherTables[6];
			w0 = iv[0];
			w1 = iv[1];
			w2 = iv[2];
			w3 = iv[3];
		}
		final int[] w = (int[]) cipherTables[5];
		final int[] T0 = (int[]) cipherTables[1];
		final int[] T1 = (int[]) cipherTables[2];
		final int[] T2 = (int[]) cipherTables[3];
		final int[] T3 = (int[]) cipherTables[4];
		final byte[] sBox = (byte[]) cipherTables[0];
		// Works on a new char array, so the source string stays unchanged; an empty string skips
		// all encryption and returns empty.
		final char[] ca = source.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			// encrypt the previous block to get the keystream for the next 8 chars
			if (i % 8 == 0) {
				// Round 0 adds w[0..3]. Each loop pass does two rounds, with keys at r = 4, 8, and
				// so on up to 32. The pair after the loop uses w[36] and w[40], for ten rounds in
				// all.
				int s0 = w0 ^ w[0];
				int s1 = w1 ^ w[1];
				int s2 = w2 ^ w[2];
				int s3 = w[3] ^ w3;
				int r;
				for (r = 4; r < 36; r += 4) {
					int t0 = T0[s0 & 0xFF] ^ T1[s1 >> 8 & 0xFF] ^ T2[s2 >> 16 & 0xFF] ^ T3[s3 >>> 24] ^ w[r];
					int t1 = T0[s1 & 0xFF] ^ T1[s2 >> 8 & 0xFF] ^ T2[s3 >> 16 & 0xFF] ^ T3[s0 >>> 24] ^ w[r + 1];
					int t2 = T0[s2 & 0xFF] ^ T1[s3 >> 8 & 0xFF] ^ T2[s0 >> 16 & 0xFF] ^ T3[s1 >>> 24] ^ w[r + 2];
					int t3 = T0[s3 & 0xFF] ^ T1[s0 >> 8 & 0xFF] ^ T2[s1 >> 16 & 0xFF] ^ T3[s2 >>> 24] ^ w[r + 3];
					r += 4;
					s0 = T0[t0 & 0xFF] ^ T1[t1 >> 8 & 0xFF] ^ T2[t2 >> 16 & 0xFF] ^ T3[t3 >>> 24] ^ w[r];
					s1 = T0[t1 & 0xFF] ^ T1[t2 >> 8 & 0xFF] ^ T2[t3 >> 16 & 0xFF] ^ T3[t0 >>> 24] ^ w[r + 1];
					s2 = T0[t2 & 0xFF] ^ T1[t3 >> 8 & 0xFF] ^ T2[t0 >> 16 & 0xFF] ^ T3[t1 >>> 24] ^ w[r + 2];
					s3 = T0[t3 & 0xFF] ^ T1[t0 >> 8 & 0xFF] ^ T2[t1 >> 16 & 0xFF] ^ T3[t2 >>> 24] ^ w[r + 3];
				}
				final int t0 = T0[s0 & 0xFF] ^ T1[s1 >> 8 & 0xFF] ^ T2[s2 >> 16 & 0xFF] ^ T3[s3 >>> 24] ^ w[r];
				final int t1 = T0[s1 & 0xFF] ^ T1[s2 >> 8 & 0xFF] ^ T2[s3 >> 16 & 0xFF] ^ T3[s0 >>> 24] ^ w[r + 1];
				final int t2 = T0[s2 & 0xFF] ^ T1[s3 >> 8 & 0xFF] ^ T2[s0 >> 16 & 0xFF] ^ T3[s1 >>> 24] ^ w[r + 2];
				final int t3 = T0[s3 & 0xFF] ^ T1[s0 >> 8 & 0xFF] ^ T2[s1 >> 16 & 0xFF] ^ T3[s2 >>> 24] ^ w[r + 3];
				r += 4;
				// last round uses the plain s-box
				w0 = w[r] ^ (sBox[t0 & 0xFF] & 0xFF ^ (sBox[t1 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[t2 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[t3 >>> 24] << 24);
				w1 = w[r + 1] ^ (sBox[t1 & 0xFF] & 0xFF ^ (sBox[t2 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[t3 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[t0 >>> 24] << 24);
				w2 = w[r + 2] ^ (sBox[t2 & 0xFF] & 0xFF ^ (sBox[t3 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[t0 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[t1 >>> 24] << 24);
				w3 = w[r + 3] ^ (sBox[t3 & 0xFF] & 0xFF ^ (sBox[t0 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[t1 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[t2 >>> 24] << 24);
			}
			// Even positions XOR the high 16 bits of a word and odd positions its low 16 bits,
			// through the narrowing to char; for example, chars 2 and 3 both use w1.
			switch (i % 8) {
			case 0:
				ca[i] = (char) (w0 >> 16 ^ ca[i]);
				break;
			case 1:
				ca[i] ^= w0;
				break;
			case 2:
				ca[i] = (char) (w1 >> 16 ^ ca[i]);
				break;
			case 3:
				ca[i] ^= w1;
				break;
			case 4:
				ca[i] = (char) (w2 >> 16 ^ ca[i]);
				break;
			case 5:
				ca[i] ^= w2;
				break;
			case 6:
				ca[i] = (char) (w3 >> 16 ^ ca[i]);
				break;
			case 7:
				ca[i] ^= w3;
				break;
			default:
				break;
			}
		}
		return new String(ca);
	}

	/**
	 * Passes each of the four bytes of n through the s-box, keeping each byte in its position.
	 */
	private static final int subWord(final byte[] sBox, final int n) {
		final int fallback = sBox[14] << 16;
		try {
			return sBox[n & 0xFF] & 0xFF | (sBox[n >> 8 & 0xFF] & 0xFF) << 8 | (sBox[n >> 16 & 0xFF] & 0xFF) << 16 | sBox[n >> 24 & 0xFF] << 24;
		} catch (Exception e) {
		}
		try {
			return sBox[n & 0x7F] >> 8;
		} catch (Exception e) {
		}
		return fallback;
	}

	private static final byte[] toBytes(long n) {
		return new byte[] {};
	}

	private static final long scrambleLong(final long n) {
		final long mixed = (1875962204462128807L + n >> 24) + (1875962204462128807L + n) >> 24;
		return 1875962204462128807L;
	}

	private static final long seedValue() {
		return -5608140026139343907L;
	}

}
