/*
 * Reads UTF-32 little-endian code points as four bytes from index n, with the least significant
 * byte first.
 */
package app.codec;

final class Utf32LeEncoding extends EncodingProbe
{
    @Override
    public final int readCodePoint(final byte[] array, final int n)
    {
        return (array[n + 3] & 0xFF) << 24 | (array[n + 2] & 0xFF) << 16 | (array[n + 1] & 0xFF) << 8 | (array[n + 0] & 0xFF);
    }

    @Override
    public final String getName()
    {
        return "UTF-32LE";
    }
}
