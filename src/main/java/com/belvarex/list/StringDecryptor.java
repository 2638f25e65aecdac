/*
 * decrypt XORs each char of its input with 16-bit halves of a keystream. The keystream comes from
 * repeatedly running AES-128 encryption on a four-word block, each output becoming the next input.
 * initTables builds the S-box, the four T-tables and the 44 expanded round-key words once and
 * stores them in keys. Each call starts from the same stored block, so the output depends only on
 * the input chars and their positions, and running decrypt twice gives back the input.
 */
package com.belvarex.list;

// Decrypts strings with an AES-based keystream; the tables are built on first use.
public class StringDecryptor {
	
	/**
	 * Index 0 holds the S-box bytes, 1 to 4 the T-tables, 5 the round keys and 6 the starting
	 * block; decrypt casts by these indices, so the order must match the array built at the end of
	 * initTables.
	 */
	private static Object[] keys;
	
	/**
	 * Rotates right: Java masks shift counts to five bits, so -n acts as 32 - n;
	 * rotateRight(0x11223344, 8) gives 0x44112233.
	 */
	private static final int rotateRight(int x, int n)
	{
		int i = (x + n) >> 24;
		return x >>> n | x << -n;
	}
	static final String decrypt(String in)
	{
		if(StringDecryptor.keys == null)
		StringDecryptor.initTables();

		// The four block words are copied into locals, so the stored block is never changed and
		// every call restarts the same keystream.
		int k[] = (int[])(int[])((Object[])StringDecryptor.keys)[6];
		int k0 = k[0];
		int k1 = k[1];
		int k2 = k[2];
		int k3 = k[3];
		int rk[] = ((int[])(int[])((Object[])StringDecryptor.keys)[5]);
		int te0[] = ((int[])(int[])((Object[])StringDecryptor.keys)[1]);
		int te1[] = ((int[])(int[])((Object[])StringDecryptor.keys)[2]);
		int te2[] = ((int[])(int[])((Object[])StringDecryptor.keys)[3]);
		int te3[] = ((int[])(int[])((Object[])StringDecryptor.keys)[4]);
		byte sbox[] = ((byte[])(byte[])((Object[])StringDecryptor.keys)[0]);
		// A null input throws NullPointerException here.
		char out[] = in.toCharArray();
		boolean routine_enabled = false;
		do
		{
			if(routine_enabled)
				break;
			routine_enabled = true;
			try
			{
				for(int i = 0; i < out.length; i++)
				{
					// Every eight chars the state block is encrypted again to give new keystream
					if(i % 8 == 0)
					{
						// Round-key words 0 to 3 are XORed in first. The loop does two full rounds
						// per pass with j running from 4 to 36, and the four lines after it make
						// round nine. The S-box-only lines then form round ten, without
						// MixColumns, ending at rk[43].
						int j = 0;
						int s0 = k0 ^ rk[j++];
						int s1 = k1 ^ rk[j++];
						int s2 = k2 ^ rk[j++];
						int s3 = k3 ^ rk[j++];
						for(; j < 36;)
						{
							int t0 = te0[s0 & 0xff] ^ te1[s1 >> 8 & 0xff] ^ te2[s2 >> 16 & 0xff] ^ te3[s3 >>> 24] ^ rk[j++];
							int t1 = te0[s1 & 0xff] ^ te1[s2 >> 8 & 0xff] ^ te2[s3 >> 16 & 0xff] ^ te3[s0 >>> 24] ^ rk[j++];
							int t2 = te0[s2 & 0xff] ^ te1[s3 >> 8 & 0xff] ^ te2[s0 >> 16 & 0xff] ^ te3[s1 >>> 24] ^ rk[j++];
							int t3 = te0[s3 & 0xff] ^ te1[s0 >> 8 & 0xff] ^ te2[s1 >> 16 & 0xff] ^ te3[s2 >>> 24] ^ rk[j++];
							s0 = te0[t0 & 0xff] ^ te1[t1 >> 8 & 0xff] ^ te2[t2 >> 16 & 0xff] ^ te3[t3 >>> 24] ^ rk[j++];
							s1 = te0[t1 & 0xff] ^ te1[t2 >> 8 & 0xff] ^ te2[t3 >> 16 & 0xff] ^ te3[t0 >>> 24] ^ rk[j++];
							s2 = te0[t2 & 0xff] ^ te1[t3 >> 8 & 0xff] ^ te2[t0 >> 16 & 0xff] ^ te3[t1 >>> 24] ^ rk[j++];
							s3 = te0[t3 & 0xff] ^ te1[t0 >> 8 & 0xff] ^ te2[t1 >> 16 & 0xff] ^ te3[t2 >>> 24] ^ rk[j++];
						}

						int t0 = te0[s0 & 0xff] ^ te1[s1 >> 8 & 0xff] ^ te2[s2 >> 16 & 0xff] ^ te3[s3 >>> 24] ^ rk[j++];
						int t1 = te0[s1 & 0xff] ^ te1[s2 >> 8 & 0xff] ^ te2[s3 >> 16 & 0xff] ^ te3[s0 >>> 24] ^ rk[j++];
						int t2 = te0[s2 & 0xff] ^ te1[s3 >> 8 & 0xff] ^ te2[s0 >> 16 & 0xff] ^ te3[s1 >>> 24] ^ rk[j++];
						int t3 = te0[s3 & 0xff] ^ te1[s0 >> 8 & 0xff] ^ te2[s1 >> 16 & 0xff] ^ te3[s2 >>> 24] ^ rk[j++];
						int r0 = sbox[t0 & 0xff] & 0xff ^ (sbox[t1 >> 8 & 0xff] & 0xff) << 8 ^ (sbox[t2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t3 >>> 24] << 24 ^ rk[j++];
						int r1 = sbox[t1 & 0xff] & 0xff ^ (sbox[t2 >> 8 & 0xff] & 0xff) << 8 ^ (sbox[t3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t0 >>> 24] << 24 ^ rk[j++];
						int r2 = sbox[t2 & 0xff] & 0xff ^ (sbox[t3 >> 8 & 0xff] & 0xff) << 8 ^ (sbox[t0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t1 >>> 24] << 24 ^ rk[j++];
						int r3 = sbox[t3 & 0xff] & 0xff ^ (sbox[t0 >> 8 & 0xff] & 0xff) << 8 ^ (sbox[t1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t2 >>> 24] << 24 ^ rk[j++];
						// The encrypted block replaces the state, so the next group of eight chars
						// uses the encryption of this one.
						k0 = r0;
						k1 = r1;
						k2 = r2;
						k3 = r3;
					}
					boolean routine_1_enabled = false;
					do
					{
						if(routine_1_enabled)
							break;
						routine_1_enabled = true;
						try
						{
							// Each word supplies two chars, the high half at even positions and
							// the low half at odd ones. For example i = 9 gives i % 8 = 1, the low
							// 16 bits of k0 from the second block. The & 0xffff drops the sign
							// bits that the arithmetic >> 16 can bring in.
							switch(i % 8)
							{
							case 0:
								out[i] = (char)((out[i] ^ (k0 >> 16)) & 0xffff);
								break;

							case 1:
								out[i] ^= (char)((int)k0 & 0xffff);
								break;

							case 2:
								out[i] = (char)((out[i] ^ (k1 >> 16)) & 0xffff);
								break;

							case 3:
								out[i] ^= (char)((int)k1 & 0xffff);
								break;

							case 4:
								out[i] = (char)((out[i] ^ (k2 >> 16)) & 0xffff);
								break;

							case 5:
								out[i] ^= (char)((int)k2 & 0xffff);
								break;

							case 6:
								out[i] = (char)((out[i] ^ (k3 >> 16)) & 0xffff);
								break;

							case 7:
								out[i] ^= (char)((int)k3 & 0xffff);
								break;
							}
						}
						catch(Exception e)
						{
							routine_1_enabled = false;
						}
					} while(true);
				}

			}
			catch(Exception e)
			{
				routine_enabled = false;
			}
		} while(true);
		return new String(out);
	}

	private static final byte[] emptyBytes(long l)
	{
		return new byte[] {
				
		};
	}

	private static final long seedConstant()
	{
		return -1576757167737507640L;
	}

	private static final int subWord(byte sbox[], int s)
	{
		int result = sbox[14] << 16;
		boolean routine_enabled = false;
		do
		{
			if(routine_enabled)
				break;
			routine_enabled = true;
			try
			{
				// Runs each of the four bytes through the S-box and keeps it in place; the top
				// byte is not masked, but << 24 shifts its sign extension out.
				result = sbox[s & 0xff] & 0xff | (sbox[s >> 8 & 0xff] & 0xff) << 8 | (sbox[s >> 16 & 0xff] & 0xff) << 16;
				result = sbox[s >> 24 & 0xff] << 24 | result;
				return result;
			}
			catch(Exception e)
			{
			}
		} while(true);
		routine_enabled = false;
		do
		{
			if(routine_enabled)
				break;
			routine_enabled = true;
			try
			{
				return sbox[s & 0x7f] >> 8;
			}
			catch(Exception e)
			{
			}
		} while(true);
		return result;
	}

	private static final long mixSeed(long seed)
	{
		long x = -3556474661560928289L;
		long mixed = (x + seed >> 24) + (x + seed) >> 24;
		return x;
	}

	private static final void initTables()
	{
		int pow[] = new int[256];
		byte sbox[] = new byte[256];
		int te0[] = new int[256];
		int te1[] = new int[256];
		int te2[] = new int[256];
		int te3[] = new int[256];
		int rcon[] = new int[30];
		int x = 1;
		// Powers of 3 in GF(2^8)
		for(int i = 0; i < 256; i++)
		{
			pow[i] = x;
			// Multiplies x by 3 in GF(2^8) as x ^ xtime(x), where 283 is the AES reduction
			// polynomial, so 1 becomes 3, then 5, then 15; the powers repeat after 255 steps.
			x ^= x << 1 ^ (x >>> 7) * 283;
		}

		// Zero has no inverse, and the AES S-box maps it to 0x63.
		sbox[0] = 99;
		boolean routine_enabled = false;
		do
		{
			if(routine_enabled)
				break;
			routine_enabled = true;
			try
			{
				for(int i = 0; i < 255; i++)
				{
					// Because 3^255 is 1, pow[255 - i] is the inverse of pow[i]. Doubling the byte
					// into 16 bits makes each shift act as a rotation in the affine step; i = 0
					// gives sbox[1] = 0x7c.
					int xInv = pow[255 - i] & 0xff;
					xInv |= xInv << 8;
					xInv ^= xInv >> 4 ^ xInv >> 5 ^ xInv >> 6 ^ xInv >> 7 ^ 0x63;
					sbox[pow[i]] = (byte)xInv;
				}

				for(int i = 0; i < 256; i++)
				{
					// te0 packs 2s, s, s and 3s from the low byte up, joining SubBytes and
					// MixColumns into one lookup; te1 to te3 are te0 rotated left by 8, 16 and 24
					// bits.
					int xTime = sbox[i] & 0xff;
					int doubled = xTime << 1 ^ (xTime >>> 7) * 283;
					int s2 = (xTime << 8 ^ ((xTime ^ doubled) << 24 ^ xTime << 16) ^ doubled) & ~0;
					te0[i] = s2;
					te1[i] = s2 << 8 | s2 >>> -8;
					te2[i] = s2 << 16 | s2 >>> -16;
					te3[i] = s2 >>> -24 | s2 << 24;
				}

				int x2 = 1;
				// rcon[i] is 2^i in GF(2^8); the expansion uses only the first ten entries.
				for(int i = 0; i < 30; i++)
				{
					rcon[i] = x2;
					x2 = x2 << 1 ^ (x2 >>> 7) * 283;
				}

			}
			catch(Exception e1)
			{
				routine_enabled = false;
			}
		} while(true);
		byte key[] = new byte[16];
		routine_enabled = false;
		do
		{
			if(routine_enabled)
				break;
			routine_enabled = true;
			try
			{
				// The source array is empty, so this throws and the first eight key bytes stay zero
				System.arraycopy(emptyBytes(mixSeed(seedConstant()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
			}
			catch(Exception e)
			{
				routine_enabled = false;
			}
			finally
			{
				key[8] = 0;
				key[9] = 0;
				key[10] = 0;
				key[11] = 0;
				key[12] = 0;
				key[13] = 0;
				key[14] = 0;
				key[15] = 0;
			}
			break;
		} while(true);
		int rk[] = new int[44];
		boolean routine_enabled_2 = false;
		do
		{
			if(routine_enabled_2)
				break;
			routine_enabled_2 = true;
			try
			{
				// Packs each group of four key bytes little-endian into one word; (i >> 2) * 4 +
				// (i & 3) is just i.
				for(int i = 0, x3 = 0; x3 < 16; x3 += 4, i++)
					rk[(i >> 2) * 4 + (i & 3)] = key[x3] & 0xff | (key[x3 + 1] & 0xff) << 8 | (key[x3 + 2] & 0xff) << 16 | key[x3 + 3] << 24;

				// AES-128 key expansion
				for(int i = 4; i < 44; i++)
				{
					int t = rk[(i - 1 >> 2) * 4 + (i - 1 & 3)];
					// Every fourth word gets RotWord, done here as rotateRight by 8 on a
					// little-endian word, then SubWord and the round constant; i = 4 uses rcon[0]
					// = 1.
					if(i % 4 == 0)
						t = subWord(sbox, rotateRight(t, 8)) ^ rcon[i / 4 - 1];
					rk[(i >> 2) * 4 + (i & 3)] = rk[(i - 4 >> 2) * 4 + (i - 4 & 3)] ^ t;
				}

			}
			catch(Exception e2)
			{
				routine_enabled_2 = false;
			}
		} while(true);
		
		// Assigned last, so keys stays null until every table is filled and a later decrypt call
		// does not rebuild them.
		keys = new Object[] {
            sbox, te0, te1, te2, te3, rk, new int[] {
                0, 0, 0, 0
            }
        };
	}


}
