/*
 * Turns an encoded string back into text by XOR-ing each char with a keystream from an AES-128
 * block encryption run in output-feedback mode. On first use, decrypt calls initTables, which
 * builds the S-box, four lookup tables, round constants and the 44-word key schedule and stores
 * them, with a starting state, in keyTables. Each encrypted block of four words covers eight
 * chars, and its output becomes the input for the next block.
 */
package com.jeremyfeinstein.slidingmenu.example.fragments;

/**
 * Decodes obfuscated strings by XOR-ing them with a keystream produced by
 * repeatedly running an AES-style block transform over its own output.
 */
public class StringDecryptor
{

	private static final long getSeed() {
		return -838906888192020985l;
	}


  /**
   * Filled once by initTables: index 0 is the S-box, 1 to 4 are te0 to te3, 5 holds the 44
   * round-key words and 6 the four starting state words; decrypt reads it by these indices.
   */
  private static Object[] keyTables;

  /**
   * Always returns an empty array, so copying eight bytes out of it fails
   * and the first half of the key stays zero.
   */
  private static final byte[] longToBytes(long value) {
      return new byte[] {};
  }
  private static final long mixSeed(long seed) {
      long s0 = seed + 8784862959366324541L;
      long s1 = s0 >> 8 * 3;
      long s2 = s0 + s1;
      long s3 = s2 >> 8 * 3;
      return 8784862959366324541L;
  }
  private static final void initTables() {
      int[] alog = new int[256];
      byte[] sbox = new byte[256];
      int[] te0 = new int[256];
      int[] te1 = new int[256];
      int[] te2 = new int[256];
      int[] te3 = new int[256];
      int[] rcon = new int[30];
      
      // Powers of 3 in GF(2^8)
      int poly = 1;
      
      // Construct the alog table
      for (int i = 0; i < 256; i++) {
          // Each step XORs poly with twice itself, which multiplies by 3; when bit 7 is set,
          // XOR-ing 0x11B clears the overflow bit, so values stay below 256. The sequence runs 1,
          // 3, 5, 15, and alog[255] is 1 again.
          alog[i] = poly;
          
          // Multiply poly by 3
          poly ^= (poly << 1) ^ (poly >>> 7) * 0x11B;
      }
      
      // Calculate the S-box
      sbox[0] = 0x63;
      // The inverse of alog[j] is alog[255 - j]; copying s into its upper byte lets the right
      // shifts act as byte rotations for the affine step. For j = 0 the inverse of 1 is 1, and the
      // sum gives sbox[1] = 0x7C. Zero has no inverse, hence the separate 0x63 above.
      for (int j = 0; j < 255; j++) {
          int s = alog[255 - j];
          s |= s << 8;
          sbox[alog[j]] = (byte) (s ^ (s >> 4 ^ s >> 5 ^ s >> 6 ^ s >> 7) ^ 0x63);
      }
      
      // Calculate the four 1 KB T tables
      for (int i = 0; i < 256; i++) {
          // s2 is the S-box value times 2 and x1 the value times 3, packed from the high byte as
          // {3S, S, S, 2S}; t1 to t3 rotate that word left by 8, 16 and 24 bits, since a shift by
          // -8 counts as 24 on an int.
          int s2 = (sbox[i] & 0xFF) << 1 ^ ((sbox[i] & 0xFF) >>> 7) * 0x11B;
          int x1 = s2 ^ (sbox[i] & 0xFF);
          int t0 = x1 << 24 ^ (sbox[i] & 0xFF) << 16 ^ (sbox[i] & 0xFF) << 8 ^ s2;
          int t1 = t0 << 8 | t0 >>> -8;
          int t2 = t1 << 8 | t1 >>> -8;
          int t3 = t2 << 8 | t2 >>> -8;
          
          // Combine the table entries
          te0[i] = t0;
          te1[i] = t1;
          te2[i] = t2;
          te3[i] = t3;
      }
      
      // Calculate round constants (powers of 2)
      int rc = 1;
      // Doubling 0x80 overflows and reduces to 0x1B; the key schedule reads only the first ten of
      // the 30 values.
      for (int i = 0; i < 30; i++) {
          rcon[i] = rc;
          rc = ((rc >>> 7) * 0x11B ^ rc<<1);
      }

    // The finally block writes bytes 8 to 15 whether or not the copy into bytes 0 to 7 completes.
    byte[] keyData = new byte[16];
    try {
      System.arraycopy(longToBytes(mixSeed(getSeed()) ^ (Long.MAX_VALUE - System.currentTimeMillis()) >> 63 & 1L), 0, keyData, 0, 8);
    } catch (Exception e) {
    } finally {
      keyData[8] = (byte) 0xF4;
      keyData[9] = (byte) 0x5B;
      keyData[10] = (byte) 0x9A;
      keyData[11] = (byte) 0xA1;
      keyData[12] = (byte) 0x41;
      keyData[13] = (byte) 0xAF;
      keyData[14] = (byte) 0xAE;
      keyData[15] = (byte) 0x07;
    }
      
      // ============= Pre-compute the key schedule =======================
      
      // Number of 32-bit words in the key
      int n = 4;

      int k = 0;
    int m = keyData.length;

      int[] w = new int[44];

      // the 4 first values of W come directly from the key.
      // These values are Little Endian.
      while (k < m) {
          // Four key bytes per word with the first byte lowest, so bytes 01 02 03 04 become
          // 0x04030201.
          int idx = k>>>2;
          w[idx] = (keyData[k] & 0xFF) | (keyData[k + 1] & 0xFF) << 8 | (keyData[k + 2] & 0xFF) << 16 | keyData[k + 3] << 24;
          k += 4;
      }
      
      // Second part of the key expansion
      for (int i = 4; i < 44; i++) {
          // Get previous value
          int s = w[i - 1];
          
          // Every fourth word gets the byte rotation, S-box substitution and round constant. With
          // little-endian words, rotating right by 8 moves the lowest byte to the top, as the
          // standard's left rotation does on big-endian words. The 44 words give eleven four-word
          // round keys.
          if (i % n == 0)
              s = subWord(sbox, rotateRight(s, 8)) ^ rcon[i / 4 - 1];
          
          w[i] = (s ^ w[i - n]);
      }
      
      // Index 6 holds the fixed starting state from which the first keystream block is encrypted.
      keyTables = new Object[] { sbox, te0, te1, te2, te3, w, new int[] { -1796647584, -1047535997, 98924986, -799916498 }};
  }
  private static final int subWord(byte[] sbox, int x) {
      // Substitutes each byte; the top byte needs no mask, because shifting by 24 drops its sign
      // bits.
      return (sbox[x & 0xFF] & 0xFF) | (sbox[x >> 8 & 0xFF] & 0xFF) << 8 | (sbox[x >> 16 & 0xFF] & 0xFF) << 16 | sbox[x >> 24 & 0xFF] << 24;
  }
  private static final int rotateRight(int p, int a) {
      // A negative shift count is taken mod 32, so p << -a equals p << (32 - a).
      return p >>> a | p << -a;
  }
    static final String decrypt(String string)
    {

      // Tables are built on the first call only and reused afterward.
      if (keyTables == null) {
        initTables();
      }
      int[] w = (int[]) keyTables[5];
      int w4 = w[0];
      int w5 = w[1];
      int w6 = w[2];
      int w7 = w[3];

      // Initial keystream state
      int[] table = (int[]) keyTables[6];
      // Each call restarts from the same state, so equal inputs give equal outputs.
      int s0 = table[0];
      int s1 = table[1];
      int s2 = table[2];
      int s3 = table[3];


      int[] te0 = (int[]) keyTables[1];
      int[] te1 = (int[]) keyTables[2];
      int[] te2 = (int[]) keyTables[3];
      int[] te3 = (int[]) keyTables[4];
      byte[] sbox = (byte[]) keyTables[0];

      // Works on a copy of the chars, so the argument is left unchanged; a null argument throws
      // NullPointerException here.
      char[] data = string.toCharArray();
      boolean startj = false;
      // Runs once, since startj is set true on entry; an exception inside the loop is swallowed
      // and the chars processed so far are returned.
      while (!startj) {
        startj = true;
        try {
          for (int i = 0, size = data.length; i < size; i++) {
            {
              // Every 8 chars the state is encrypted again to give the next keystream block
              if (i % 8 == 0) {
                // XORs in round key 0. The finished block replaces s0 to s3, so the next block
                // encrypts the previous output rather than a counter.
                int s4 = w4 ^ s0;
                int s5 = w5 ^ s1;
                int s6 = w6 ^ s2;
                int s7 = w7 ^ s3;
                int t4, t5, t6, t7;

                // Each pass does two rounds with j at 4, 12, 20 and 28, so eight rounds use w[4]
                // to w[35]; the next round uses w[36] to w[39] and the last w[40] to w[43].
                int j = 4;
                // Apply round transforms
                while (j < 36) {
                  {
                    t4 = w[j] ^ te0[s4 & 0xFF] ^ te1[s5 >> 8 & 0xFF] ^ te2[s6 >> 16 & 0xFF] ^ te3[s7 >>> 24];
                    t5 = w[j + 1] ^ te0[s5 & 0xFF] ^ te1[s6 >> 8 & 0xFF] ^ te2[s7 >> 16 & 0xFF] ^ te3[s4 >>> 24];
                    t6 = w[j + 2] ^ te0[s6 & 0xFF] ^ te1[s7 >> 8 & 0xFF] ^ te2[s4 >> 16 & 0xFF] ^ te3[s5 >>> 24];
                    t7 = w[j + 3] ^ te0[s7 & 0xFF] ^ te1[s4 >> 8 & 0xFF] ^ te2[s5 >> 16 & 0xFF] ^ te3[s6 >>> 24];
                    j += 4;


                    s4 = w[j] ^ te0[t4 & 0xFF] ^ te1[t5 >> 8 & 0xFF] ^ te2[t6 >> 16 & 0xFF] ^ te3[t7 >>> 24];
                    s5 = w[j + 1] ^ te0[t5 & 0xFF] ^ te1[t6 >> 8 & 0xFF] ^ te2[t7 >> 16 & 0xFF] ^ te3[t4 >>> 24];
                    s6 = w[j + 2] ^ te0[t6 & 0xFF] ^ te1[t7 >> 8 & 0xFF] ^ te2[t4 >> 16 & 0xFF] ^ te3[t5 >>> 24];
                    s7 = w[j + 3] ^ te0[t7 & 0xFF] ^ te1[t4 >> 8 & 0xFF] ^ te2[t5 >> 16 & 0xFF] ^ te3[t6 >>> 24];
                    j += 4;
                  }
                }
                // Apply last round
                t4 = w[j] ^ te0[s4 & 0xFF] ^ te1[s5 >> 8 & 0xFF] ^ te2[s6 >> 16 & 0xFF] ^ te3[s7 >>> 24];
                t5 = w[j + 1] ^ te0[s5 & 0xFF] ^ te1[s6 >> 8 & 0xFF] ^ te2[s7 >> 16 & 0xFF] ^ te3[s4 >>> 24];
                t6 = w[j + 2] ^ te0[s6 & 0xFF] ^ te1[s7 >> 8 & 0xFF] ^ te2[s4 >> 16 & 0xFF] ^ te3[s5 >>> 24];
                t7 = w[j + 3] ^ te0[s7 & 0xFF] ^ te1[s4 >> 8 & 0xFF] ^ te2[s5 >> 16 & 0xFF] ^ te3[s6 >>> 24];
                j += 4;


                // Apply final round
                s4 = (sbox[t4 & 0xFF] & 0xFF) ^ (sbox[t5 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[t6 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[t7 >>> 24] << 24;
                s0 = w[j + 0] ^ s4;
                s5 = (sbox[t5 & 0xFF] & 0xFF) ^ (sbox[t6 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[t7 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[t4 >>> 24] << 24;
                s1 = w[j + 1] ^ s5;
                s6 = (sbox[t6 & 0xFF] & 0xFF) ^ (sbox[t7 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[t4 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[t5 >>> 24] << 24;
                s2 = w[j + 2] ^ s6;
                s7 = (sbox[t7 & 0xFF] & 0xFF) ^ (sbox[t4 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[t5 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[t6 >>> 24] << 24;
                s3 = w[j + 3] ^ s7;
              }

              // Each char is XOR-ed with the upper or lower half of a keystream word
              boolean startk = false;
              while (!startk) {
                startk = true;
                // Even positions take the high 16 bits and odd ones the low 16 bits, with the
                // compound XOR keeping only 16 bits for the char; char 9 uses case 1, the low half
                // of s0 from the second block.
                switch (i % 8) {
                  case 0:
                    data[i] ^= s0 >> 16;
                    break;
                  case 1:
                    data[i] ^= s0;
                    break;
                  case 2:
                    data[i] ^= s1 >> 16;
                    break;
                  case 3:
                    data[i] ^= s1;
                    break;
                  case 4:
                    data[i] ^= s2 >> 16;
                    break;
                  case 5:
                    data[i] ^= s2;
                    break;
                  case 6:
                    data[i] ^= s3 >> 16;
                    break;
                  case 7:
                    data[i] ^= s3;
                    break;
                }
              }
            }
          }
        } catch (Exception e) {
        }
      }
      return new String(data);
    }
}
