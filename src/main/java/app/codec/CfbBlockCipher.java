/*
 * Decrypts and encrypts in CFB mode on top of a wrapped BlockCipher, one byte at a time, in
 * segments of bitSize/8 bytes. init loads the IV and optionally keys the wrapped cipher, and reset
 * copies the IV into the shift register. For each segment, mapByte encrypts the register to get
 * keystream bytes and XORs them with the input. After each full segment, mapByte shifts the
 * ciphertext bytes into the register.
 */
package app.codec;

public final class CfbBlockCipher extends ByteMapper {
    private byte[] iv;
    private byte[] dataBuffer;
    private boolean encrypting;
    /**
     * Keyed for encryption only, because CFB makes the keystream by encrypting the register in
     * both directions.
     */
    private BlockCipher cipher = null;
    private int blockSize;
    private byte[] cfbVector;
    private byte[] keystream;
    private int bufferPos;

    public CfbBlockCipher(BlockCipher cipher, int bitSize) {
        super(cipher);
        this.cipher = cipher;
        // Segment length in bytes, e.g. bitSize 64 gives 8, which may be less than the wrapped
        // cipher's block size.
        this.blockSize = bitSize / 8;
        this.iv = new byte[cipher.getBlockSize()];
        this.cfbVector = new byte[cipher.getBlockSize()];
        this.keystream = new byte[cipher.getBlockSize()];
        this.dataBuffer = new byte[this.blockSize];
    }

    @Override
    public final String getAlgorithmName() {
        // Reports the wrapped cipher's name plus "/CFB" and the segment size in bits, so a bitSize
        // of 8 ends in "/CFB8".
        return this.cipher.getAlgorithmName() + "/CFB" + this.blockSize * 8;
    }

    @Override
    public final void init(boolean forEncryption, Marker params) throws IllegalArgumentException {
        this.encrypting = forEncryption;
        // An EncodedStream carries the IV and, optionally, a key source. When getSource is null,
        // only the IV changes and the previous key stays in place.
        if (params instanceof EncodedStream) {
            EncodedStream p = (EncodedStream) params;
            byte[] input = p.getBytes();
            // A short IV is right-aligned and zero-padded: a 5-byte input for an 8-byte block
            // fills positions 3 to 7 and zeroes 0 to 2. A longer input uses only its first
            // iv.length bytes.
            if (input.length < this.iv.length) {
                System.arraycopy(input, 0, this.iv, this.iv.length - input.length, input.length);
                for (int i = 0; i < this.iv.length - input.length; ++i) {
                    this.iv[i] = 0;
                }
            } else {
                System.arraycopy(input, 0, this.iv, 0, this.iv.length);
            }
            this.reset();
            if (p.getSource() != null) {
                this.cipher.init(true, p.getSource());
            }
        } else {
            this.reset();
            // With null params, the IV and key from the last call are kept and only the register
            // is rewound.
            if (params != null) {
                this.cipher.init(true, params);
            }
        }
    }

    @Override
    protected final byte mapByte(byte in) throws ParseFailureException, IllegalStateException {
        byte out;
        if (this.encrypting) {
            // A new keystream block is needed only at the start of each segment; the rest of the
            // segment reuses it.
            if (this.bufferPos == 0) {
                this.cipher.processBlock(this.cfbVector, 0, this.keystream, 0);
            }
            this.dataBuffer[this.bufferPos] = out = (byte) (in ^ this.keystream[this.bufferPos]);
            ++this.bufferPos;
            if (this.bufferPos == this.blockSize) {
                this.bufferPos = 0;
                // Shifts the register left by one segment and appends the segment just produced.
                // With a 16-byte block and 8-byte segments, bytes 8 to 15 move to 0 to 7 and the
                // ciphertext fills 8 to 15.
                System.arraycopy(this.cfbVector, this.blockSize, this.cfbVector, 0, this.cfbVector.length - this.blockSize);
                System.arraycopy(this.dataBuffer, 0, this.cfbVector, this.cfbVector.length - this.blockSize, this.blockSize);
            }
        } else {
            if (this.bufferPos == 0) {
                this.cipher.processBlock(this.cfbVector, 0, this.keystream, 0);
            }
            // When decrypting, the incoming byte is the ciphertext, so it is buffered before the
            // XOR; encryption buffers the output instead.
            this.dataBuffer[this.bufferPos] = in;
            out = (byte) (in ^ this.keystream[this.bufferPos]);
            ++this.bufferPos;
            if (this.bufferPos == this.blockSize) {
                this.bufferPos = 0;
                System.arraycopy(this.cfbVector, this.blockSize, this.cfbVector, 0, this.cfbVector.length - this.blockSize);
                System.arraycopy(this.dataBuffer, 0, this.cfbVector, this.cfbVector.length - this.blockSize, this.blockSize);
            }
        }
        return out;
    }

    @Override
    public final int processBlock(byte[] in, int inOff, byte[] out, int outOff)
            throws ParseFailureException, IllegalStateException {
        // Hands one segment of blockSize bytes to the inherited process and reports that count,
        // not the wrapped cipher's block size.
        this.process(in, inOff, this.blockSize, out, outOff);
        return this.blockSize;
    }

    @Override
    public final int getBlockSize() {
        return this.blockSize;
    }

    @Override
    public final void reset() {
        System.arraycopy(this.iv, 0, this.cfbVector, 0, this.iv.length);
        ArrayUtils5.clearBytes(this.dataBuffer);
        this.bufferPos = 0;
        this.cipher.reset();
    }
}
