/*
 * Contract for a block-sized byte-buffer transform with init, process and finish steps.
 */
package app.codec;

public interface BlockTransform
{
    void init(byte[] buffer);

    void process(byte[] buffer, int offset);

    int finish(byte[] buffer);

    int getBlockSize();
}
