/*
 * Serves as an encoder fallback that writes each code point of the given chars as a "&#x"
 * reference built from the code point's number. It encodes each reference in the caller's charset.
 * addEncoder installs the fallback on a copy of the given HashProvider.
 */
package app.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;

public final class NumericEntityEncoder implements TextEncoder {
    private static int estimatedCharWidth = 10;

    public static HashProvider addEncoder(HashProvider textEncoding) {
        HashProvider textEncoding2 = textEncoding.copy();
        textEncoding2.setEncoderFallback(new NumericEntityEncoder());
        return textEncoding2;
    }

    @Override
    public final byte[] encode(BufferingCharsetEncoder bufferingCharsetEncoder, char[] chars) {
        // Starts the list with room for ten bytes per char.
        ByteList byteList = new ByteList(chars.length * estimatedCharWidth);
        Iterator iterator = new CodePointIterator(new String(chars)).iterator();
        while (iterator.hasNext()) {
            String string = "&#x" + FloatFormatter.formatIntCompact((Integer) iterator.next()) + ";";
            ByteBuffer encoded = bufferingCharsetEncoder.charset().encode(string);
            // Copies only up to limit, because the buffer's backing array can be longer than the
            // encoded bytes.
            byteList.addAll(Arrays.copyOf(encoded.array(), encoded.limit()));
        }
        return byteList.toArray();
    }
}
