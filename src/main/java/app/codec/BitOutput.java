package app.codec;

/**
 * A sink of bit codes, as the adaptive Huffman encoder of the LZCOMP codec writes them.
 */
interface BitOutput {
    /**
     * Writes the low count bits of code, the highest of them first.
     */
    void writeCode(int code, int count) throws Exception;
}
