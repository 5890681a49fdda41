/*
 * Wraps a JDK CharsetEncoder so HashProvider can hand encoders out; the wrapped encoder is exposed
 * unchanged.
 */
package app.codec;

import java.nio.charset.CharsetEncoder;

/**
 * The encoder that HashProvider.getEncoder hands out, the counterpart of ByteChunkDecoder.
 */
public final class EncoderWrapper {

    /**
     * Stored as given and never replaced.
     */
    private final CharsetEncoder encoder;

    public EncoderWrapper(CharsetEncoder encoder) {
        this.encoder = encoder;
    }

    /**
     * Gets the wrapped JDK encoder.
     */
    public CharsetEncoder getCharsetEncoder() {
        return encoder;
    }
}
