package app.codec;

/**
 * A wrapper class that allows block ciphers to be used to process data in
 * a piecemeal fashion. It outputs a block only when the buffer is full,
 * or on a final call.
 * <p>
 * 一个包装类，允许块密码以分块方式处理数据。只在缓冲区已满时，
 * 或者在最终调用时输出一个块。
 *
 */
public final class BufferedBlockCipher
{
    protected byte[] buffer;
    protected int bufferPos;
    protected boolean pgpMode;
    protected boolean allowPartial;
    protected boolean encrypting;
    protected BlockCipher engine;

    /**
     * 创建一个缓冲区包装器。
     * @param cipher the cipher
     */
    public BufferedBlockCipher(BlockCipher cipher)
    {
        this.engine = cipher;
        this.buffer = new byte[cipher.getBlockSize()];
        this.bufferPos = 0;

        String name = cipher.getAlgorithmName();
        // indexOf returns -1 when there is no slash, so squareBracket is 0 exactly when no mode
        // suffix exists.
        int squareBracket = name.indexOf('/') + 1;

        this.pgpMode = (squareBracket > 0 && name.startsWith("PGP", squareBracket));
        // Partial final blocks are accepted in PGP or OpenPGP mode, or when the engine is a
        // Processor.
        this.allowPartial = pgpMode
            || cipher instanceof Processor
            || (squareBracket > 0 && name.startsWith("OpenPGP", squareBracket));
    }

    /**
     * Process any buffered data, write it to the output and reset the wrapper.
     *
     * @param output output array to write the finalised block to
     * @param outOff output offset at which to start writing
     * @return number of bytes written to the output
     * @throws FormatException if not enough space is available
     * @throws ParseFailureException if buffered data is left over and partial blocks are not allowed
     */
    public final int doFinal2(byte[] output, int outOff)
        throws ParseFailureException, IllegalStateException, CodecException3
    {
        try
        {
            // Space is checked before anything is processed, so a short buffer throws without
            // output. The finally block still resets.
            if (outOff + bufferPos > output.length)
            {
                throw new FormatException("output buffer too short for doFinal()");
            }

            int resultLen = 0;

            if (bufferPos != 0)
            {
                if (!allowPartial)
                {
                    throw new ParseFailureException("data not block size aligned");
                }

                // The whole buffer is processed in place, but only the bufferPos bytes that were
                // really supplied are copied out.
                engine.processBlock(buffer, 0, buffer, 0);

                resultLen = bufferPos;

                bufferPos = 0;

                System.arraycopy(buffer, 0, output, outOff, resultLen);
            }

            return resultLen;
        }
        finally
        {
            // Runs on success and on every exception, so the wrapper always ends empty.
            reset();
        }
    }

    /**
     * return the number of input bytes plus the bytes currently buffered.
     *
     * @param updateInputSize the size of the input.
     * @return the input size plus the buffered byte count.
     */
    public final int getOutputSize(int updateInputSize)
    {
        return updateInputSize + bufferPos;
    }

    /**
     * initialise the cipher.
     *
     *
     * @param forEncryption true if we are setting up for encryption, false otherwise.
     * @param params the necessary parameters for the underlying cipher to be initialised.
     * @exception IllegalArgumentException if the params argument is inappropriate.
     */
    public final void init(
        boolean         forEncryption,
        Marker params)
        throws IllegalArgumentException
    {
        this.encrypting = forEncryption;

        // Clears any bytes left from a previous run before the engine is re-initialised.
        reset();
        engine.init(forEncryption, params);
    }

    /**
     * process an array of bytes, producing output blocks if necessary.
     *
     * @return the number of bytes generated.
     */
    public final int processBytes(
        byte[]      in,
        int         inOff,
        int         len,
        byte[]      out)
        throws ParseFailureException, IllegalStateException
    {
        if (len < 0)
        {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }

        int blockSize = engine.getBlockSize();
        // Only whole blocks are emitted. Example: block 16, 10 bytes buffered, len 40 gives 50
        // bytes, so 48 are output and 2 stay buffered.
        int length = getUpdateOutputSize(len);

        if (length > 0)
        {
            // No space is needed when no block will be emitted.
            if (length > out.length)
            {
                throw new FormatException("output buffer too short");
            }
        }

        int resultLen = 0;
        int gapLen = buffer.length - bufferPos;
        
        if (len > gapLen)
        {
            System.arraycopy(in, inOff, buffer, bufferPos, gapLen);

            // The first block always goes to the start of out.
            resultLen += engine.processBlock(buffer, 0, out, 0);

            bufferPos = 0;
            len -= gapLen;
            inOff += gapLen;
            
            // The loop uses a strict greater-than, so a trailing exact block goes into the buffer
            // and is emitted by the full-buffer check below. Example: len 32 on an empty 16-byte
            // buffer gives one block here and one there.
            while (len > buffer.length)
            {
                resultLen += engine.processBlock(in, inOff, out, resultLen);

                len -= blockSize;
                inOff += blockSize;
            }
        }

        System.arraycopy(in, inOff, buffer, bufferPos, len);

        bufferPos += len;
        
        if (bufferPos == buffer.length)
        {
            resultLen += engine.processBlock(buffer, 0, out, resultLen);
            bufferPos = 0;
        }

        return resultLen;
    }

    /**
     * reset the buffer and cipher. After resetting the object is in the same
     * state as it was after the last init (if there was one).
     */
    public final void reset()
    {
        // Buffered input is zeroed before the engine reset.
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = 0;
        }

        bufferPos = 0;

        engine.reset();
    }

    /**
     * return the size of the output buffer required for an update
     * with an input of len bytes.
     *
     * @param updateInputSize the length of the input.
     * @return the space required to accommodate a call to update
     * with len bytes of input.
     */
    public final int getUpdateOutputSize(int updateInputSize)
    {
        int length = updateInputSize + bufferPos;

        if (pgpMode)
        {
            if (encrypting)
            {
                // PGP mode while encrypting also reserves room for a block plus two bytes
                return length - ((length % buffer.length) - (engine.getBlockSize() + 2));
            }
        }

        return length - (length % buffer.length);
    }

}
