/*
 * Compresses each block given to writeBytes as its own finished zlib stream and forwards the
 * compressed bytes to the wrapped stream.
 */
package app.codec;

import java.util.zip.Deflater;

final class DeflateFilter extends ForwardingOutput {
    DeflateFilter(DataStream stream) {
        super(stream);
    }

    @Override
    public final void writeBytes(byte[] data, int offset, int length) throws Exception {
        DataStream delegate = super.getDelegate();
        delegate.flush();
        Deflater deflater = new Deflater();
        deflater.setInput(data, offset, length);
        deflater.finish();
        // Inputs under 10485760 bytes get a buffer as long as the input, and larger ones a third
        // of it; for example, 100 bytes gives 100 and 30000000 gives 10000000.
        byte[] buffer = new byte[(length < 10485760 ? length : length / 3)];
        while (true) {
            int deflate = deflater.deflate(buffer, 0, buffer.length);
            // After finish(), deflate returns 0 once all output is drained, so the loop ends and
            // end() releases the deflater.
            if (deflate <= 0) {
                deflater.end();
                delegate.flush();
                return;
            }
            delegate.writeBytes(buffer, 0, deflate);
        }
    }
}
