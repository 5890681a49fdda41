package app.codec;

/**
 * A source of single bits, as the adaptive Huffman decoder of the LZCOMP codec reads them.
 */
interface BitInput {
    /**
     * The next bit of the stream; true for 1.
     */
    boolean readBit() throws Exception;
}
