/*
 * ImageDecoder whose encode ignores its arguments and always throws UnsupportedOperationException.
 */
package app.codec;

public final class UnsupportedFilter extends ImageDecoder {
    @Override
    public final int encode(byte[] data, int offset, int length, int count, int[] forms, int endOffset) throws Exception {
        throw new UnsupportedOperationException();
    }
}
