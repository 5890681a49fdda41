/*
 * Implements the RC4 stream cipher. setKey runs the key schedule over a 256-byte permutation and
 * resets both indices, and crypt XORs generated keystream bytes into the data. Indices and
 * permutation persist between calls, so successive crypt calls continue one keystream, and the
 * same key applied to ciphertext restores the plaintext. A key must be set before any encryption.
 */
package app.codec;

/**
 * RC4 stream cipher.
 */
public final class Rc4Cipher{
	
	private byte[] state;
    private int i, j;
    
    /**
     * Constructs a new instance of this cipher.
     * <p>Before use, it must be initialized with a call to
     * {@link #initKeystream(byte[])} or {@link #setKey(byte[], int)}.
     */
    public Rc4Cipher(){
    	this.state = new byte[256];
    }
    
    /**
     * Encrypts the first bytes of the buffer in place.
     */
    public final void encryptBuffer(final byte[] buf, final int len){
    	// encrypt the buffer
    	this.encryptInPlace(buf, len);
    }
    
    /**
     * Runs the key schedule with the first k bytes of the key, repeated as needed.
     */
    public final void setKey(final byte[] buf, final int k){
    	// Starts from the identity permutation 0 to 255 before mixing in the key.
    	for(int i = 0; i < 256; i++){
    		this.state[i] = (byte)i;
    	}
    	
    	this.i = 0;
    	this.j = 0;
    	
    	int index1 = 0;
    	int key = 0;
    	
    	for(int i = 0; i < 256; i++){
    		final int t;
    		// The key index wraps modulo k, so a 5-byte key is read as bytes 0,1,2,3,4,0,1,...
    		// across the 256 steps; k must be at least 1 and at most buf.length.
    		key = ((buf[index1 + 0] & 0xFF) + (this.state[i] & 0xFF) + key) & 0xFF;
    		t = this.state[i];
    		this.state[i] = this.state[key];
    		this.state[key] = (byte)t;
    		index1 += 1;
    		index1 %= k;
    	}
    }
    
	/**
	 * Encrypts the first bytes of the buffer in place.
	 * @param buf The data.
	 * @param len The number of bytes to encrypt.
	 */
	public final void encryptInPlace(final byte[] buf, final int len){
		this.crypt(buf, 0, len, buf);
	}
	
	/**
	 * XORs a segment of the input with the keystream into the start of the output.
	 * @param input The source data.
	 * @param offset Start index in the input.
	 * @param length Number of bytes to process.
	 * @param output The destination, written from index 0.
	 */
	public final void crypt(final byte[] input, final int offset, final int length, final byte[] output){
    	int i = this.i;
    	int j = this.j;
    	final byte[] state = this.state;
    	int inOffset = offset;
    	final int l;
    	// gen some scrambled data and encrypt then
    	for(l = length + inOffset; inOffset < l; ++inOffset){
    		int k;
    		i = (i + 1) & 0xFF;
    		// The fields are updated for every byte so that the next call resumes the same
    		// keystream.
    		this.i = i;
    		j = (j + (state[i] & 0xFF)) & 0xFF;
    		this.j = j;
    		k = state[i];
    		state[i] = state[j];
    		state[j] = (byte)k;
    		k = (input[inOffset] & 0xFF);
    		// The output index is relative to offset, so a segment starting at 10 in the input
    		// lands at index 0 of the output, which needs at least length bytes.
    		output[inOffset - offset + 0] = (byte)((state[(state[i] & 0xFF) + (state[j] & 0xFF) & 0xFF] & 0xFF) ^ k);
    	}
    }
    
    /**
     * Encrypts the whole input into the output.
     */
    public final void encrypt(final byte[] input, final byte[] output){
    	this.crypt(input, 0, input.length, output);
    }
    
    /**
	 * Initialize the keystream with a key.
	 * @param key The key bytes for this stream.
	 */
	public final void initKeystream(byte[] key){
		this.setKey(key, key.length);
	}
	
}
