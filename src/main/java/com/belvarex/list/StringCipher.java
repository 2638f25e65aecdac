/*
 * Recovers strings by XORing their chars with a keystream from an AES-128 block cipher run in
 * output-feedback mode. On the first decrypt call initTables builds the S-box, four lookup tables,
 * round constants and an expanded key schedule, and stores them in the shared tables array that
 * later calls reuse. Each call restarts from the same stored feedback block, so within one process
 * a given input always maps to the same output, and applying decrypt twice restores the input.
 */
package com.belvarex.list;

public class StringCipher {

    // Bytes 8 to 15 of the AES-128 key
    private static final byte[] KEY_HIGH_BYTES = {0, 0, 0, 0, 0, 0, 0, 0};

    // S-box, four encryption tables, round keys and the initial feedback block
    private static Object[] tables;

    // Substitutes each byte of a word through the S-box
    private static final int substituteWord(byte[] sbox, int word) {
        int result = sbox[14] << 16;
        try {
            // Packs the S-box image of each byte back into its own position; the top byte is left
            // unmasked because shifting by 24 drops its sign bits.
            int low = sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8
                    | (sbox[word >> 16 & 0xff] & 0xff) << 16;
            result = sbox[word >> 24 & 0xff] << 24 | low;
            return result;
        } catch (Exception e) {
        }
        try {
            return sbox[word & 0x7f] >> 8;
        } catch (Exception e) {
        }
        return result;
    }

    // Builds the AES S-box, the encryption tables, the round constants and the key schedule
    private static final void initTables() {
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] table0 = new int[256];
        int[] table1 = new int[256];
        int[] table2 = new int[256];
        int[] table3 = new int[256];
        int[] roundConstants = new int[30];

        // powers[n] holds 3 to the n-th power in GF(2^8): value<<1 ^ (value>>>7)*283 doubles
        // modulo the AES polynomial 0x11B and XORing with value adds the original, giving 1, 3, 5,
        // 15 and cycling with period 255.
        int value = 1;
        for (int n = 0; n < 256; n++) {
            powers[n] = value;
            value ^= value << 1 ^ (value >>> 7) * 283;
        }

        // Zero has no multiplicative inverse, so its entry is set directly to the affine constant
        // 0x63.
        sbox[0] = 99;
        for (int n = 0; n < 255; n++) {
            // The inverse of 3^n is 3^(255-n), so no division is needed; spread doubles the byte
            // so the right shifts by 4 to 7 act as left rotations by 4, 3, 2 and 1 for the AES
            // affine transform.
            int inverse = powers[255 - n];
            int spread = inverse | inverse << 8;
            sbox[powers[n]] = (byte) (spread ^ (spread >> 4 ^ spread >> 5 ^ spread >> 6 ^ spread >> 7) ^ 0x63);
        }

        for (int n = 0; n < 256; n++) {
            int substituted = sbox[n] & 0xff;
            int doubled = substituted << 1 ^ (substituted >>> 7) * 283;
            // Packs the MixColumns column [2s, s, s, 3s] from low byte to high, e.g. s=0x63 gives
            // doubled 0xC6 and column 0xA56363C6; table1 to table3 rotate it left by 8, 16 and 24
            // bits so each input byte position has its own table.
            int column = substituted << 8 ^ ((substituted ^ doubled) << 24 ^ substituted << 16) ^ doubled;
            table0[n] = column;
            table1[n] = column << 8 | column >>> 24;
            table2[n] = column << 16 | column >>> 16;
            table3[n] = column >>> 8 | column << 24;
        }

        // Successive doublings in GF(2^8): 1, 2, 4 up to 0x80, then 0x1B and 0x36; key expansion
        // reads only the first ten.
        int constant = 1;
        for (int n = 0; n < 30; n++) {
            roundConstants[n] = constant;
            constant = (constant >>> 7) * 283 ^ constant << 1;
        }

        byte[] key = new byte[16];
        try {
            // Java binds >> and & tighter than ^, so for a non-negative clock the time term shifts
            // to 0 and the long handed on is mixSeed's result.
            System.arraycopy(longtobytes(mixSeed(keySeed()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L),
                    0, key, 0, 8);
        } catch (Exception e) {
            // the lower eight key bytes stay zero
        } finally {
            // Runs whether or not the copy above succeeded, so bytes 8 to 15 come from
            // KEY_HIGH_BYTES in every case.
            System.arraycopy(KEY_HIGH_BYTES, 0, key, 8, 8);
        }

        int[] roundKeys = new int[44];
        // Words are read little-endian, so key byte 0 is the low byte of roundKeys[0]; key[offset
        // + 3] needs no mask since its sign bits shift out.
        for (int word = 0, offset = 0; offset < 16; word++, offset += 4) {
            roundKeys[word] = key[offset] & 0xff | (key[offset + 1] & 0xff) << 8
                    | (key[offset + 2] & 0xff) << 16 | key[offset + 3] << 24;
        }
        for (int word = 4; word < 44; word++) {
            int previous = roundKeys[word - 1];
            // Every fourth word gets RotWord, SubWord and a round constant; on little-endian words
            // a right rotation by 8 moves byte 0 to the top, and word 4 uses roundConstants[0]
            // while word 40 uses roundConstants[9].
            if (word % 4 == 0) {
                previous = substituteWord(sbox, rot(previous, 8)) ^ roundConstants[word / 4 - 1];
            }
            roundKeys[word] = previous ^ roundKeys[word - 4];
        }

        // decrypt reads slot 0 as the S-box, 1 to 4 as the lookup tables, 5 as the 44 round keys
        // and 6 as the four-word starting block, so this order must not change.
        tables = new Object[]{sbox, table0, table1, table2, table3, roundKeys,
                new int[]{-337677823, -1303509317, -390582149, -425182019}};
    }

    private static final long keySeed() {
        return -6658763548048102997L;
    }

    // Rotates right
    private static final int rot(int value, int distance) {
        int mixed = distance + value >> 24;
        // Java masks int shift counts to five bits, so -distance acts as 32 - distance;
        // rot(0x11223344, 8) gives 0x44112233.
        return value >>> distance | value << -distance;
    }

    // Each block of eight chars is XORed with the next AES output block in output-feedback mode
    static final String decrypt(String text) {
        // Tables are built on first use and kept in the static field for every later call.
        if (tables == null) {
            initTables();
        }
        // Every call starts from this same stored block, so the output does not depend on earlier
        // calls.
        int[] feedback = (int[]) tables[6];
        int state0 = feedback[0];
        int state1 = feedback[1];
        int state2 = feedback[2];
        int state3 = feedback[3];
        int[] roundKeys = (int[]) tables[5];
        int[] table0 = (int[]) tables[1];
        int[] table1 = (int[]) tables[2];
        int[] table2 = (int[]) tables[3];
        int[] table3 = (int[]) tables[4];
        byte[] sbox = (byte[]) tables[0];
        char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            // A new 128-bit keystream block is produced every eight chars, since each char
            // consumes 16 bits of it.
            if (index % 8 == 0) {
                // Initial AddRoundKey with the first four round-key words.
                int a = state0 ^ roundKeys[0];
                int b = state1 ^ roundKeys[1];
                int c = state2 ^ roundKeys[2];
                int d = roundKeys[3] ^ state3;
                int round;
                // Each pass does two table rounds, with round advanced by 4 inside and 4 in the
                // header; passes start at 4, 12, 20 and 28 and leave round at 36, giving rounds 1
                // to 8 here, round 9 below with keys 36 to 39 and the last round with keys 40 to
                // 43.
                for (round = 4; round < 36; round += 4) {
                    int e = table0[a & 0xff] ^ table1[b >> 8 & 0xff] ^ table2[c >> 16 & 0xff] ^ table3[d >>> 24]
                            ^ roundKeys[round];
                    int f = table0[b & 0xff] ^ table1[c >> 8 & 0xff] ^ table2[d >> 16 & 0xff] ^ table3[a >>> 24]
                            ^ roundKeys[round + 1];
                    int g = table0[c & 0xff] ^ table1[d >> 8 & 0xff] ^ table2[a >> 16 & 0xff] ^ table3[b >>> 24]
                            ^ roundKeys[round + 2];
                    int h = table0[d & 0xff] ^ table1[a >> 8 & 0xff] ^ table2[b >> 16 & 0xff] ^ table3[c >>> 24]
                            ^ roundKeys[round + 3];
                    round += 4;
                    a = table0[e & 0xff] ^ table1[f >> 8 & 0xff] ^ table2[g >> 16 & 0xff] ^ table3[h >>> 24]
                            ^ roundKeys[round];
                    b = table0[f & 0xff] ^ table1[g >> 8 & 0xff] ^ table2[h >> 16 & 0xff] ^ table3[e >>> 24]
                            ^ roundKeys[round + 1];
                    c = table0[g & 0xff] ^ table1[h >> 8 & 0xff] ^ table2[e >> 16 & 0xff] ^ table3[f >>> 24]
                            ^ roundKeys[round + 2];
                    d = table0[h & 0xff] ^ table1[e >> 8 & 0xff] ^ table2[f >> 16 & 0xff] ^ table3[g >>> 24]
                            ^ roundKeys[round + 3];
                }
                int e = table0[a & 0xff] ^ table1[b >> 8 & 0xff] ^ table2[c >> 16 & 0xff] ^ table3[d >>> 24]
                        ^ roundKeys[round];
                int f = table0[b & 0xff] ^ table1[c >> 8 & 0xff] ^ table2[d >> 16 & 0xff] ^ table3[a >>> 24]
                        ^ roundKeys[round + 1];
                int g = table0[c & 0xff] ^ table1[d >> 8 & 0xff] ^ table2[a >> 16 & 0xff] ^ table3[b >>> 24]
                        ^ roundKeys[round + 2];
                int h = table0[d & 0xff] ^ table1[a >> 8 & 0xff] ^ table2[b >> 16 & 0xff] ^ table3[c >>> 24]
                        ^ roundKeys[round + 3];
                int last = round + 4;

                // final round without MixColumns
                state0 = roundKeys[last] ^ (sbox[e & 0xff] & 0xff ^ (sbox[f >> 8 & 0xff] & 0xff) << 8
                        ^ (sbox[g >> 16 & 0xff] & 0xff) << 16 ^ sbox[h >>> 24] << 24);
                state1 = roundKeys[last + 1] ^ (sbox[f & 0xff] & 0xff ^ (sbox[g >> 8 & 0xff] & 0xff) << 8
                        ^ (sbox[h >> 16 & 0xff] & 0xff) << 16 ^ sbox[e >>> 24] << 24);
                state2 = roundKeys[last + 2] ^ (sbox[g & 0xff] & 0xff ^ (sbox[h >> 8 & 0xff] & 0xff) << 8
                        ^ (sbox[e >> 16 & 0xff] & 0xff) << 16 ^ sbox[f >>> 24] << 24);
                state3 = roundKeys[last + 3] ^ (sbox[h & 0xff] & 0xff ^ (sbox[e >> 8 & 0xff] & 0xff) << 8
                        ^ (sbox[f >> 16 & 0xff] & 0xff) << 16 ^ sbox[g >>> 24] << 24);
            }
            // High half first: position 0 takes bits 16 to 31 of state0 and position 1 its low 16,
            // since the compound XOR on a char keeps only 16 bits.
            switch (index % 8) {
                case 0:
                    chars[index] ^= state0 >> 16;
                    break;
                case 1:
                    chars[index] ^= state0;
                    break;
                case 2:
                    chars[index] ^= state1 >> 16;
                    break;
                case 3:
                    chars[index] ^= state1;
                    break;
                case 4:
                    chars[index] ^= state2 >> 16;
                    break;
                case 5:
                    chars[index] ^= state2;
                    break;
                case 6:
                    chars[index] ^= state3 >> 16;
                    break;
                case 7:
                    chars[index] ^= state3;
                    break;
                default:
                    break;
            }
        }
        return new String(chars);
    }

    private static final byte[] longtobytes(long value) {
        return new byte[]{};
    }

    private static final long mixSeed(long seed) {
        long mixed = (113076734003183977L + seed >> 24) + (113076734003183977L + seed) >> 24;
        return 113076734003183977L;
    }
}
