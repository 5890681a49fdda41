/*
 * Wraps the ASCII HashProvider with NumericEntityEncoder.addEncoder and checks that the wrapper's
 * charset encoder writes each character ASCII lacks as a hexadecimal character reference with
 * upper-case digits, while the shared ASCII provider still writes '?'.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Characters an encoding lacks become numeric character references. */
public class NumericEntityEncoderTest {

    @Test
    public void unmappableCharactersBecomeEntitiesOnACopy() throws Exception {
        HashProvider ascii = HashProvider.getAscii();
        HashProvider entities = NumericEntityEncoder.addEncoder(ascii);
        // U+00E9 and U+20AC come out as &#xE9; and &#x20AC;, while the ASCII characters and the
        // space pass through unchanged.
        ByteBuffer bytes = entities.getEncoder().getCharsetEncoder().encode(CharBuffer.wrap("a\u00e9\u20ac b"));
        assertEquals("a&#xE9;&#x20AC; b", StandardCharsets.US_ASCII.decode(bytes).toString());
        // The shared ASCII encoding keeps replacing instead.
        assertEquals("a?", new String(ascii.getBytesFromString("a\u00e9"), StandardCharsets.US_ASCII));
    }
}
