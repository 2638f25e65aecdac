/*
 * Transforms strings by xoring their characters with a keystream from an AES-style block cipher.
 * initTables builds an S-box, four round lookup tables, round constants and a 44-word key
 * schedule, and stores them with a four-word starting state in the static cipherTables.
 * decryptString builds these tables on its first call. It then encrypts the state to get a fresh
 * 128-bit block every 8 characters, feeds each block back in as the next state, and xors 16 bits
 * into each char.
 */
package com.belvarex.albaghdadia;

public class StringDecryptor {

    private static Object[] cipherTables;

    // Applies the S-box to each byte of a word
    private static final int substituteWord(byte[] table,int word) {
	boolean loop1=false,loop2=false;
	int word2 = table[14]<<16;
	while(!loop1) {
	    loop1=true;
	    try{
		int low = (table[word&0xff]&0xff)|(table[((word>>8)&0xff)]&0xff)<<8|(table[((word>>16)&0xff)]&0xff)<<16;
		word2 = (table[((word>>24)&0xff)]<<24)|low;
		return word2;
	    }catch(Exception e) { }
	}
	while(!loop2) {
	    loop2=true;
	    try{
		return table[word&0x7f]>>8;
	    }catch(Exception e) { }
	}
	return word2;
    }

    private static final void initTables() {
	boolean loop1=false;

	int[] antilog = new int[256];
	byte[] sbox = new byte[256];
	int[] te0 = new int[256];
	int[] te1 = new int[256];
	int[] te2 = new int[256];
	int[] te3 = new int[256];
	int[] rcon = new int[30];
	int a = 1;

	// Each entry is the previous one multiplied by 3 in GF(2^8): a xor 2a, with bit 8 cleared by
	// the 0x11b term. After 255 steps this comes back to 1 at antilog[255].
	for (int i = 0; i < 256; i++) {
	    antilog[i] = a;
	    a ^= (a<<1) ^ ((a >>> 7) * 0x11b);
	}

	sbox[0] = 0x63;

	while(true) {
	    if(!loop1) {
		loop1=true;
		try{

		    for (int i = 0; i < 255; i++) {
			// antilog[255-i] is the inverse of antilog[i]. Copying it into bits 8..15 makes the
			// right shifts act as 8-bit rotations for the affine map. Example: for i=0, ai=0x101,
			// and 0x101^0x10^0x08^0x04^0x02^0x63 masked to 0xff gives sbox[1]=0x7c.
			int ai = antilog[255 - i];
			ai |= ai<<8;
			a = (ai^(ai>>4)^(ai>>5)^(ai>>6)^(ai>>7)^0x63) & 0xff;
			sbox[antilog[i]] = (byte)a;
		    }


		    for (int i = 0; i < 256; i++) {
			int ai = sbox[i]&0xff;
			int ai2 = (ai<<1) ^ ((ai >>> 7) * 0x11b);
			int ai3 = ai2 ^ ai;
			// te0 packs 2s, s, s and 3s into bytes 0..3 of one word. te1..te3 are te0 rotated left
			// by 8, 16 and 24 bits, so a round needs only lookups and xors.
			te0[i] = ai2 ^ (ai << 8) ^ (ai << 16) ^ (ai3 << 24);
			te1[i] = (te0[i] << 8) | (te0[i] >>> 24);
			te2[i] = (te0[i] << 16) | (te0[i] >>> 16);
			te3[i] = (te0[i] << 24) | (te0[i] >>> 8);
		    }


		    a = 1;
		    // Successive doublings: 1, 2, 4 ... 0x80, then 0x100^0x11b gives 0x1b at rcon[8] and
		    // 0x36 at rcon[9]. The expansion reads only rcon[0..9].
		    for (int i = 0; i < 30; i++) {
			rcon[i] = a;
			a = ((a<<1) ^ ((a >>> 7) * 0x11b));
		    }

		}
		catch(Exception e) { continue; }
	    }
	    byte[] key = new byte[16];
	    boolean loop2=false;
	    while(true) {
		if(!loop2) {
		    loop2=true;
		    try {
			System.arraycopy(emptyBytes(mixLong(keySeed()) ^ ((Long.MAX_VALUE - System.currentTimeMillis()) >> 63) & 1L), 0, key, 0, 8);
		    } 
		    catch(Exception e) { continue; } 
		    finally {
			// key bytes 8..15
			key[8] = 0;  key[9] = 0;  key[10] = 0;  key[11] = 0;
			key[12] = 0; key[13] = 0;  key[14] = 0;  key[15] = 0;
		    }
		}
		final int nK = 4;
		final int kR = 44;
		int[] keySchedule = new int[kR];
		boolean loop3=false;
		schedule:
		while(!loop3) {
		    loop3=true;
		    int i = 0;
		    int idx = 0;
		    load:
		    while(true) {
			boolean loop4=false;
			while(true) {
			    if(!loop4) {
				loop4=true;
				// Each pass stores one little-endian word from key[idx..idx+3] and breaks back to
				// the load loop, which resets loop4. Once idx reaches 16, that pass falls through
				// to the expansion and then leaves with break load.
				if(idx < 16) {
				    int slot = (i>>2)*4+i&3;
				    try{
					keySchedule[slot] = (key[idx]&0xff)|(key[idx+1]&0xff)<<8|(key[idx+2]&0xff)<<16|key[idx+3]<<24;
					idx += 4;
					i++;
					break;
				    }catch(Exception e) { continue; }
				}
			    }
			    // Expand the key into the round keys
			    int n = nK;
			    while(n < kR) {
				int prev = ((n-1)>>2)*4+((n-1)&3);
				try{
				    int temp = keySchedule[prev];
				    if (n % nK == 0) {
					// Every fourth word takes the previous word rotated by one byte, substituted
					// and xored with rcon; other words just xor w[n-1] with w[n-4]. Example: n=4
					// gives w[4] = sub(rot(w[3])) ^ rcon[0] ^ w[0].
					temp = substituteWord(sbox,rotateRight(temp, 8) ) ^ rcon[(n / nK)-1];
				    }
				    keySchedule[(n>>2)*4 + (n&3)] = temp ^ keySchedule[((n-nK)>>2)*4 + ((n-nK)&3)];
				    n++;
				}catch(Exception e) { continue schedule; }
			    }
			    break load;
			}
		    }
		}
		cipherTables = new Object[]{sbox, te0, te1, te2, te3, keySchedule, new int[] {0,0,0,0} };
		return;
	    }
	}

    }



    static final String decryptString (
	String src			//input string
	) {

	if (cipherTables == null) initTables();

	int s0,s1,s2,s3;

	final int[] pbox = (int[]) cipherTables[6],
	iv = pbox;
	s0 = iv[0];
	s1 = iv[1];
	s2 = iv[2];
	s3 = iv[3];

	final int[] ks =(int[]) cipherTables[5];
	final int[] te0 = (int[])cipherTables[1];
	final int[] te1 = (int[])cipherTables[2];
	final int[] te2 = (int[])cipherTables[3];
	final int[] te3 = (int[])cipherTables[4];
	final byte[] sbox = (byte[])cipherTables[0];


	int s0a, s1a, s2a, s3a, t0a, t1a, t2a, t3a;
	char[] plainTxt = src.toCharArray();

	int i2 = 0,i3= plainTxt.length;
	try {
	    while(i2<i3) {

		// A new keystream block every 8 characters
		if( (i2%8) == 0 ) {

		    t0a = s0 ^ ks[0];
		    t1a = s1 ^ ks[1];
		    t2a = s2 ^ ks[2];
		    t3a = s3 ^ ks[3];

		    int k;
		    // k is 4, 12, 20 and 28 at the loop header and advances by 4 inside, so the loop makes
		    // eight rounds over ks[4..35]. The round after it uses ks[36..39], and the final S-box
		    // round uses ks[40..43].
		    for(k = 4; k < 36; k += 4) {
			s0a = te0[t0a&0xff] ^ te1[(t1a >> 8)&0xff] ^ te2[(t2a >> 16)&0xff] ^ te3[(t3a >>> 24)] ^ ks[k];
			s1a = te0[t1a&0xff] ^ te1[(t2a >> 8)&0xff] ^ te2[(t3a >> 16)&0xff] ^ te3[(t0a >>> 24)] ^ ks[k+1];
			s2a = te0[t2a&0xff] ^ te1[(t3a >> 8)&0xff] ^ te2[(t0a >> 16)&0xff] ^ te3[(t1a >>> 24)] ^ ks[k+2];
			s3a = te0[t3a&0xff] ^ te1[(t0a >> 8)&0xff] ^ te2[(t1a >> 16)&0xff] ^ te3[(t2a >>> 24)] ^ ks[k+3];
			k += 4;
			t0a = te0[s0a&0xff] ^ te1[(s1a >> 8)&0xff] ^ te2[(s2a >> 16)&0xff] ^ te3[(s3a >>> 24)] ^ ks[k];
			t1a = te0[s1a&0xff] ^ te1[(s2a >> 8)&0xff] ^ te2[(s3a >> 16)&0xff] ^ te3[(s0a >>> 24)] ^ ks[k+1];
			t2a = te0[s2a&0xff] ^ te1[(s3a >> 8)&0xff] ^ te2[(s0a >> 16)&0xff] ^ te3[(s1a >>> 24)] ^ ks[k+2];
			t3a = te0[s3a&0xff] ^ te1[(s0a >> 8)&0xff] ^ te2[(s1a >> 16)&0xff] ^ te3[(s2a >>> 24)] ^ ks[k+3];
		    }

		    s0a = te0[t0a&0xff] ^ te1[(t1a >> 8)&0xff] ^ te2[(t2a >> 16)&0xff] ^ te3[(t3a >>> 24)] ^ ks[k];
		    s1a = te0[t1a&0xff] ^ te1[(t2a >> 8)&0xff] ^ te2[(t3a >> 16)&0xff] ^ te3[(t0a >>> 24)] ^ ks[k+1];
		    s2a = te0[t2a&0xff] ^ te1[(t3a >> 8)&0xff] ^ te2[(t0a >> 16)&0xff] ^ te3[(t1a >>> 24)] ^ ks[k+2];
		    s3a = te0[t3a&0xff] ^ te1[(t0a >> 8)&0xff] ^ te2[(t1a >> 16)&0xff] ^ te3[(t2a >>> 24)] ^ ks[k+3];

		    int last = k + 4;
		    s0 = (sbox[s0a&0xff]&0xff)^((sbox[(s1a >> 8)&0xff]&0xff)<<8)^((sbox[(s2a >> 16)&0xff]&0xff)<<16)^(sbox[(s3a >>> 24)]<<24) ^ ks[last+0];
		    s1 = (sbox[s1a&0xff]&0xff)^((sbox[(s2a >> 8)&0xff]&0xff)<<8)^((sbox[(s3a >> 16)&0xff]&0xff)<<16)^(sbox[(s0a >>> 24)]<<24) ^ ks[last+1];
		    s2 = (sbox[s2a&0xff]&0xff)^((sbox[(s3a >> 8)&0xff]&0xff)<<8)^((sbox[(s0a >> 16)&0xff]&0xff)<<16)^(sbox[(s1a >>> 24)]<<24) ^ ks[last+2];
		    s3 = (sbox[s3a&0xff]&0xff)^((sbox[(s0a >> 8)&0xff]&0xff)<<8)^((sbox[(s1a >> 16)&0xff]&0xff)<<16)^(sbox[(s2a >>> 24)]<<24) ^ ks[last+3];

		}

		boolean loop3=false;
		while(!loop3)
		{
		    loop3=true;
		    // Each 32-bit word feeds two characters, high half first, and the compound xor keeps
		    // only the low 16 bits. Example: i2=5 uses the low half of s2, and i2=8 starts a new
		    // block with the high half of s0.
		    switch (i2 % 8) {
		    case 0: plainTxt[i2] ^= (s0>>16); break;
		    case 1: plainTxt[i2] ^= s0; break;
		    case 2: plainTxt[i2] ^= (s1>>16); break;
		    case 3: plainTxt[i2] ^= s1; break;
		    case 4: plainTxt[i2] ^= (s2>>16); break;
		    case 5: plainTxt[i2] ^= s2; break;
		    case 6: plainTxt[i2] ^= (s3>>16); break;
		    case 7: plainTxt[i2] ^= s3; break;
		    }
		}
		i2++;
	    }

	} catch (Exception e) { }
	return new String(plainTxt);

    }





    private static final long keySeed() { return -5564010429240492039L; }

    private static final long mixLong( long k ) {
	long mixed = (-1446773225074962918L + k >> 24) + (-1446773225074962918L + k) >> 24;
	return -1446773225074962918L;
    }


    private static final byte[] emptyBytes(final long i) { return new byte[0]; }
    /**
     * Java masks shift counts to five bits, so v<<(-n) shifts by 32-n. For example,
     * rotateRight(0x11223344, 8) is 0x44112233.
     */
    private static final int rotateRight(int v, int n)  {
	int mixed = n + v >> 24;
	return (v >>> n) | (v << (-n));
    }

}
