/*
 * Integer helpers for glyph metrics: a scaled advance with two round-half-up divisions, and a
 * buffer copy with a 16-bit header.
 */
package app.codec;

// metrics calculation for font glyphs
final class MetricsUtil {

    /**
     * Scales the entry value by the factor and divisor, using rounded divisions.
     */
    static int computeAdvance(ByteBlock entry, ShortPair fvi, short fontScale) {
        // Byte 200, factor 100 and scale 1000 give 1280000, then (1280000+500)/1000 = 1280, then
        // (1280+32)/64 = 20.
        int numerator = (entry.first & 0xFF) * 64 * fvi.first;
        int divisor = fontScale & 0xFFFF;

        // Round-half-up: add half divisor before dividing
        int result = (numerator + divisor / 2) / divisor;

        // rounded division by 64
        int pixelWidth = 64;
        return (result + pixelWidth / 2) / pixelWidth;
    }

    // copy of the data with the first two bytes replaced by the big-endian value
    static byte[] prefixLength(byte[] payload, short fontType) {
        // The payload must hold at least two bytes; bytes from index 2 on are copied unchanged.
        byte[] buf = new byte[payload.length];
        int len = fontType & 0xFFFF;
        buf[0] = (byte) (len >>> 8);
        buf[1] = (byte) (len);
        System.arraycopy(payload, 2, buf, 2, payload.length - 2);
        return buf;
    }
}
