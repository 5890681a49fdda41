/*
 * Wraps a CharsetEncoder so that characters it cannot encode are turned into bytes by a
 * TextEncoder instead of ending the encode. encodeLoop sends input to the delegate until the
 * delegate reports a malformed or unmappable run. It then pulls those characters out, encodes them
 * with the TextEncoder and writes the bytes. Bytes that do not fit in the output buffer wait in
 * the pending list and are written first on the next call, before any more input is read.
 */
package app.codec;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.LinkedList;

public final class BufferingCharsetEncoder extends CharsetEncoder {
    private final LinkedList<byte[]> pending = new LinkedList<>();
    private int pendingBytes = 0;
    private final CharsetEncoder delegate;
    private final TextEncoder textEncoder;

    public BufferingCharsetEncoder(CharsetEncoder encoder, TextEncoder textEncoder) {
        // Takes the delegate's charset, byte ratios and replacement so that callers see the same
        // limits as the wrapped encoder.
        super(encoder.charset(), encoder.averageBytesPerChar(), encoder.maxBytesPerChar(), encoder.replacement());
        this.delegate = encoder;
        // REPORT makes the delegate return error results instead of replacing or dropping
        // characters, and the loop below depends on those results.
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        this.textEncoder = textEncoder;
    }

    @Override
    protected final CoderResult encodeLoop(CharBuffer input, ByteBuffer output) {
        // Pending bytes are written only all at once. With 5 bytes pending and 3 bytes free, the
        // call reports OVERFLOW and consumes no input.
        if (pendingBytes > output.remaining()) {
            return CoderResult.OVERFLOW;
        }
        for(byte[] bytes : pending) {
            output.put(bytes);
        }
        pending.clear();
        pendingBytes = 0;

        while (input.remaining() > 0) {
            // Passes endOfInput as false, so the delegate may keep a partial input sequence for
            // the next call.
            CoderResult result = delegate.encode(input, output, false);
            if (result.isUnderflow() || result.isOverflow()) {
                return result;
            } else {
                // result.length() is the length of the bad run; reading it from the input moves
                // past those characters.
                char[] chars = new char[result.length()];
                input.get(chars);
                byte[] bs = textEncoder.encode(this, chars);
                // The characters have already been consumed, so bytes that do not fit are kept in
                // pending rather than dropped.
                if (bs.length > output.remaining()) {
                    pending.add(bs);
                    pendingBytes += bs.length;
                    return CoderResult.OVERFLOW;
                } else {
                    output.put(bs);
                }
            }
        }
        return CoderResult.UNDERFLOW;
    }
}
