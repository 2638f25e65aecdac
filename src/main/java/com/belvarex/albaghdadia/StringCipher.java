/*
 * Turns an encoded string back into text by running the AES-128 block cipher as a keystream
 * generator and XOR-ing that keystream into the characters. initTables runs once, on the first
 * decryptString call, and builds the S-box, four round lookup tables, the round constants and a
 * 44-word expanded key, storing them with a fixed starting block in cipherTables. decryptString
 * then encrypts the starting block again and again; each 128-bit result is both the next state and
 * the keystream for eight characters. Because the step is an XOR, applying it twice returns the
 * input.
 */
package com.belvarex.albaghdadia;

public class StringCipher {
	/**
	 * Index 0 holds the S-box, 1 to 4 the round tables, 5 the round keys and 6 the starting block;
	 * null until the first decryptString call.
	 */
	private static Object[] cipherTables;

	private static final long mixLong(long seed) {
		long mixed = (2653927668554836873L + seed >> 24) + (2653927668554836873L + seed) >> 24;
		return 2653927668554836873L;
	}

	// Substitutes each byte of the word through the S-box.
	private static final int subWord(byte[] sBox, int word) {
		int fallbackPass = 0;
		int result = sBox[14] << 16;
		int mainPass = 0;
		while (mainPass == 0) {
			mainPass = 3;
			int low = word & 0xff;
			try {
				// Each of the four bytes is looked up in turn. The 0xff masks keep indices in 0 to
				// 255, and the top byte needs no mask because << 24 pushes any sign bits out.
				// Example: word 0 gives sBox[0] in every byte, which is 0x63636363.
				int lowBytes = sBox[low] & 0xff | (sBox[word >> 8 & 0xff] & 0xff) << 8 | (sBox[word >> 16 & 0xff] & 0xff) << 16;
				result = sBox[word >> 24 & 0xff] << 24 | lowBytes;
				return result;
			} catch (Exception e) {}
		}
		while (fallbackPass == 0) {
			fallbackPass = 2;
			int index = word & 0x7f;
			try {
				return sBox[index] >> 8;
			} catch (Exception e) {}
		}
		return result;
	}

	// Builds the S-box, the lookup tables and the expanded key used by decryptString.
	private static final void initTables() {
		int[] powers = new int[256];
		byte[] sBox = new byte[256];
		int[] table0 = new int[256];
		int[] table1 = new int[256];
		int[] table2 = new int[256];
		int[] table3 = new int[256];
		int[] roundConstants = new int[30];
		int power = 1;
		// powers[i] is 3 to the power i in GF(2^8) mod 283 (0x11B): power << 1, XOR-ed with 283
		// when bit 7 was set, doubles it, and the XOR with power makes it triple. Trace: 1, 3, 5,
		// 15.
		for (int index = 0; index < 256; index++) {
			powers[index] = power;
			power ^= power << 1 ^ (power >>> 7) * 283;
		}
		// Zero has no inverse and never appears in powers, so the loop below never writes index 0.
		sBox[0] = 99;
		int tablesPass = 0;
		while (true) {
			if (tablesPass == 0) {
				tablesPass = 1;
				try {
					for (int index = 0; index < 255; index++) {
						// powers[255 - i] is the inverse of powers[i], since their product is
						// 3^255 = 1.
						int inverse = powers[255 - index];
						// Copying the byte into bits 8 to 15 makes the shifts by 4 to 7 act as
						// byte rotations; the byte cast keeps the low 8 bits.
						int doubled = inverse | inverse << 8;
						sBox[powers[index]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
					}
					for (int index = 0; index < 256; index++) {
						int value = sBox[index] & 0xff;
						int times2 = value << 1 ^ (value >>> 7) * 283;
						// From the low byte up, the column packs 2v, v, v and 3v, where value ^
						// times2 is 3v: one mixed column of the S-box output.
						int column = (value << 8 ^ ((value ^ times2) << 24 ^ value << 16) ^ times2) & ~0;
						table0[index] = column;
						// column >>> -8 shifts by 24 because Java uses only the low 5 bits of a
						// shift count, so table1 is the column rotated left by 8, table2 by 16 and
						// table3 by 24.
						table1[index] = column << 8 | column >>> -8;
						table2[index] = column << 16 | column >>> -16;
						table3[index] = column >>> -24 | column << 24;
					}
					int roundConstant = 1;
					for (int index = 0; index < 30; index++) {
						roundConstants[index] = roundConstant;
						// Each constant is the previous one doubled in GF(2^8): 1, 2, 4 up to 128,
						// then 256 ^ 283 = 27. Key expansion reads only indices 0 to 9.
						roundConstant = (roundConstant >>> 7) * 283 ^ roundConstant << 1;
					}
				} catch (Exception e) {
					continue;
				}
			}
			// Bytes 8 to 15 of the key are zeroed on every path, including just before an Error is
			// rethrown.
			byte[] key = new byte[16];
			int keyPass = 0;
			while (true) {
				if (keyPass == 0) {
					keyPass = 1;
					try {
						System.arraycopy(emptyBytes(mixLong(constantLong()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0, key, 0,
								8);
					} catch (Exception e) {
						continue;
					} catch (Throwable e) {
						key[8] = 0;
						key[9] = 0;
						key[10] = 0;
						key[11] = 0;
						key[12] = 0;
						key[13] = 0;
						key[14] = 0;
						key[15] = 0;
						throw e;
					}
					key[8] = 0;
					key[9] = 0;
					key[10] = 0;
					key[11] = 0;
					key[12] = 0;
					key[13] = 0;
					key[14] = 0;
					key[15] = 0;
				} else {
					key[8] = 0;
					key[9] = 0;
					key[10] = 0;
					key[11] = 0;
					key[12] = 0;
					key[13] = 0;
					key[14] = 0;
					key[15] = 0;
				}
				// 44 words give 11 round keys of four words: the first key XOR plus 10 rounds.
				int[] roundKeys = new int[44];
				int expandPass = 0;
				expand: while (expandPass == 0) {
					expandPass++;
					int wordIndex = 0;
					int byteIndex = 0;
					load: while (true) {
						int loadPass = 0;
						while (true) {
							if (loadPass == 0) {
								loadPass = 2;
								if (byteIndex < 16) {
									int slot = (wordIndex >> 2) * 4 + wordIndex & 3;
									try {
										// Key bytes are packed little-endian, with byte 0 in bits
										// 0 to 7 of each word.
										roundKeys[slot] = key[byteIndex] & 0xff | (key[byteIndex + 1] & 0xff) << 8
												| (key[byteIndex + 2] & 0xff) << 16 | key[byteIndex + 3] << 24;
										byteIndex += 4;
										wordIndex++;
										break;
									} catch (Exception e) {
										continue;
									}
								}
							}
							int keyWord = 4;
							while (keyWord < 44) {
								// (k >> 2) * 4 + (k & 3) equals k, so this is word k - 1.
								int previous = (keyWord - 1 >> 2) * 4 + (keyWord - 1 & 3);
								try {
									int temp = roundKeys[previous];
									if (keyWord % 4 == 0) {
										// On every fourth word, rotating right by 8 moves byte 0
										// to the top, which is the AES word rotation in this byte
										// order; then the S-box and a round constant are applied.
										// Word 4 uses roundConstants[0] = 1.
										temp = subWord(sBox, rotateRight(temp, 8)) ^ roundConstants[keyWord / 4 - 1];
									}
									// Word k is temp XOR word k - 4.
									roundKeys[(keyWord >> 2) * 4 + (keyWord & 3)] = temp ^ roundKeys[(keyWord - 4 >> 2) * 4 + (keyWord - 4 & 3)];
									keyWord++;
								} catch (Exception e) {
									continue expand;
								}
							}
							break load;
						}
					}
					break;
				}
				cipherTables = new Object[]{sBox, table0, table1, table2, table3, roundKeys, new int[]{477470817, 41775863, -1701010601, 613812905}};
				return;
			}
		}
	}

	private static final byte[] emptyBytes(long seed) {
		return new byte[]{};
	}

	/**
	 * For distance 1 to 31, value << -distance equals value << (32 - distance), because shift
	 * counts are taken mod 32; distance 8 gives << 24.
	 */
	private static final int rotateRight(int value, int distance) {
		int unused = distance + value >> 24;
		return value >>> distance | value << -distance;
	}

	/**
	 * Works on a copy of the characters and returns a new String. Empty input returns an empty
	 * string without running the cipher, and null input throws NullPointerException at
	 * toCharArray.
	 */
	static final String decryptString(String encrypted) {
		if (cipherTables == null) {
			initTables();
		}
		// The state starts over from the fixed block on every call, so a given input always gives
		// the same output, whatever came before.
		int[] initialBlock = (int[]) cipherTables[6];
		int state0 = initialBlock[0];
		int state1 = initialBlock[1];
		int state2 = initialBlock[2];
		int state3 = initialBlock[3];
		int[] roundKeys = (int[]) cipherTables[5];
		int[] table0 = (int[]) cipherTables[1];
		int[] table1 = (int[]) cipherTables[2];
		int[] table2 = (int[]) cipherTables[3];
		int[] table3 = (int[]) cipherTables[4];
		byte[] sBox = (byte[]) cipherTables[0];
		char[] chars = encrypted.toCharArray();
		int pass = 0;
		decrypt: while (pass == 0) {
			pass += 2;
			int length;
			int position;
			Exception error;
			try {
				length = chars.length;
				position = 0;
			} catch (Exception caught) {
				error = caught;
				continue;
			}
			while (true) {
				int next;
				try {
					if (position >= length) {
						break decrypt;
					}
					// every 8 chars the state block is encrypted once more to give a new keystream block
					if (position % 8 == 0) {
						int w0 = state0 ^ roundKeys[0];
						int w1 = state1 ^ roundKeys[1];
						int w2 = state2 ^ roundKeys[2];
						int w3 = roundKeys[3] ^ state3;
						int round;
						// Each loop pass does two table rounds, one into t at round and one into w
						// at round + 4, and the for step then adds 4 more. Passes at 4, 12, 20 and
						// 28 use round-key words 4 to 35.
						for (round = 4; round < 36; round += 4) {
							int t0 = table0[w0 & 0xff] ^ table1[w1 >> 8 & 0xff] ^ table2[w2 >> 16 & 0xff] ^ table3[w3 >>> 24]
									^ roundKeys[round];
							int t1 = table0[w1 & 0xff] ^ table1[w2 >> 8 & 0xff] ^ table2[w3 >> 16 & 0xff] ^ table3[w0 >>> 24]
									^ roundKeys[round + 1];
							int t2 = table0[w2 & 0xff] ^ table1[w3 >> 8 & 0xff] ^ table2[w0 >> 16 & 0xff] ^ table3[w1 >>> 24]
									^ roundKeys[round + 2];
							int t3 = table0[w3 & 0xff] ^ table1[w0 >> 8 & 0xff] ^ table2[w1 >> 16 & 0xff] ^ table3[w2 >>> 24]
									^ roundKeys[round + 3];
							round += 4;
							w0 = table0[t0 & 0xff] ^ table1[t1 >> 8 & 0xff] ^ table2[t2 >> 16 & 0xff] ^ table3[t3 >>> 24]
									^ roundKeys[round];
							int mixed = table0[t1 & 0xff] ^ table1[t2 >> 8 & 0xff] ^ table2[t3 >> 16 & 0xff] ^ table3[t0 >>> 24];
							w1 = roundKeys[round + 1] ^ mixed;
							w2 = table0[t2 & 0xff] ^ table1[t3 >> 8 & 0xff] ^ table2[t0 >> 16 & 0xff] ^ table3[t1 >>> 24]
									^ roundKeys[round + 2];
							w3 = table0[t3 & 0xff] ^ table1[t0 >> 8 & 0xff] ^ table2[t1 >> 16 & 0xff] ^ table3[t2 >>> 24]
									^ roundKeys[round + 3];
						}
						// The ninth table round; round is 36 here, so words 36 to 39 are used.
						int t0 = table0[w0 & 0xff] ^ table1[w1 >> 8 & 0xff] ^ table2[w2 >> 16 & 0xff] ^ table3[w3 >>> 24]
								^ roundKeys[round];
						int t1 = table0[w1 & 0xff] ^ table1[w2 >> 8 & 0xff] ^ table2[w3 >> 16 & 0xff] ^ table3[w0 >>> 24]
								^ roundKeys[round + 1];
						int t2 = table0[w2 & 0xff] ^ table1[w3 >> 8 & 0xff] ^ table2[w0 >> 16 & 0xff] ^ table3[w1 >>> 24]
								^ roundKeys[round + 2];
						int t3 = table0[w3 & 0xff] ^ table1[w0 >> 8 & 0xff] ^ table2[w1 >> 16 & 0xff] ^ table3[w2 >>> 24]
								^ roundKeys[round + 3];
						// The last round skips column mixing, so it uses the bare S-box with the
						// same byte picks and words 40 to 43; its output becomes both the new
						// state and the keystream.
						int lastRound = round + 4;
						int column0 = sBox[t0 & 0xff] & 0xff ^ (sBox[t1 >> 8 & 0xff] & 0xff) << 8
								^ (sBox[t2 >> 16 & 0xff] & 0xff) << 16 ^ sBox[t3 >>> 24] << 24;
						state0 = roundKeys[lastRound + 0] ^ column0;
						int column1 = sBox[t1 & 0xff] & 0xff ^ (sBox[t2 >> 8 & 0xff] & 0xff) << 8
								^ (sBox[t3 >> 16 & 0xff] & 0xff) << 16 ^ sBox[t0 >>> 24] << 24;
						state1 = roundKeys[lastRound + 1] ^ column1;
						int column2 = sBox[t2 & 0xff] & 0xff ^ (sBox[t3 >> 8 & 0xff] & 0xff) << 8
								^ (sBox[t0 >> 16 & 0xff] & 0xff) << 16 ^ sBox[t1 >>> 24] << 24;
						state2 = roundKeys[lastRound + 2] ^ column2;
						int column3 = sBox[t3 & 0xff] & 0xff ^ (sBox[t0 >> 8 & 0xff] & 0xff) << 8
								^ (sBox[t1 >> 16 & 0xff] & 0xff) << 16 ^ sBox[t2 >>> 24] << 24;
						state3 = roundKeys[lastRound + 3] ^ column3;
					}
					next = 0;
				} catch (Exception caught) {
					error = caught;
					break;
				}
				while (true) {
					Exception stepError;
					if (next == 0) {
						next = 2;
						try {
							// Four state words cover eight characters: even offsets XOR the high
							// 16 bits of a word and odd offsets the low 16, since the compound ^=
							// narrows to char. Example: position 9 gives 9 % 8 = 1, so it uses the
							// low half of state0 from the block made at position 8.
							switch (position % 8) {
								case 0:
									// >> 16 sign-extends, but the char cast keeps only 16 bits, so
									// just the top half of state0 matters.
									chars[position] = (char) (state0 >> 16 ^ chars[position]);
									break;
								case 1:
									chars[position] ^= state0;
									break;
								case 2:
									chars[position] = (char) (state1 >> 16 ^ chars[position]);
									break;
								case 3:
									chars[position] ^= state1;
									break;
								case 4:
									chars[position] = (char) (state2 >> 16 ^ chars[position]);
									break;
								case 5:
									chars[position] ^= state2;
									break;
								case 6:
									chars[position] = (char) (state3 >> 16 ^ chars[position]);
									break;
								case 7:
									chars[position] ^= state3;
									break;
								default:
									break;
							}
						} catch (Exception caught) {
							stepError = caught;
							continue;
						}
					}
					try {
						// The position moves on by one, and the loop ends once it reaches length.
						next = position + 1;
						position = next;
						break;
					} catch (Exception caught) {
						stepError = caught;
					}
				}
			}
		}
		return new String(chars);
	}

	private static final long constantLong() {
		return -7623338335912964754L;
	}
}
