/*
 * Checks number formatting by format string and locale profile, and encoding detection on
 * MemoryStream contents. It also checks that detection leaves the stream position where it was.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/**
 * Number formatting for a locale and encoding detection on a stream.
 */
public class TextFormatTest {

    @Test
    public void formatsNumbersInGeneralRoundTripAndLocalePatterns() {
        // Round-trip formatting gives the shortest text that reads back as the same double, so 0.1
        // stays 0.1.
        assertEquals("0.1", FloatFormatter.formatDoubleRoundTrip(0.1));
        // The general format switches to exponent form here, with a sign and at least two exponent
        // digits, as "1E+20" and "1.5E-07" show.
        assertEquals("1E+20", DoubleFormatter.format("G", 1e20, LocaleProfile.getRoot()));
        assertEquals("1.5E-07", DoubleFormatter.format("R", 1.5e-7, LocaleProfile.getRoot()));
        // The de-DE profile uses a comma as decimal separator and, in the grouped pattern below, a
        // point between thousands.
        assertEquals("1234,5", DoubleFormatter.format("G", 1234.5, new LocaleProfile("de-DE")));
        assertEquals("1.234,50", DoubleFormatter.format("#,##0.00", 1234.5, new LocaleProfile("de-DE")));
        // The general format of 1/3 keeps 15 significant digits.
        assertEquals("0.333333333333333", DoubleFormatter.format("G", 1.0 / 3, LocaleProfile.getRoot()));
    }

    @Test
    public void detectsTheEncodingOfAStreamAndLeavesItsPosition() throws Exception {
        MemoryStream utf16 = new MemoryStream("\ufeff<r>\u00e9t\u00e9</r>".getBytes(StandardCharsets.UTF_16LE));
        // The UTF-16LE bytes start with a byte order mark; detection answers the Unicode encoding
        // and leaves the position at 0.
        assertEquals(HashProvider.getUnicode(), ByteSource.detectEncoding(utf16));
        assertEquals(0L, utf16.getPosition());
        MemoryStream utf8 = new MemoryStream("<r>Gr\u00fc\u00dfe</r>".getBytes(StandardCharsets.UTF_8));
        assertEquals(HashProvider.getUtf8(), ByteSource.detectEncoding(utf8));
        // These bytes carry no byte order mark, yet UTF-32BE is still detected and is checked by
        // its web name.
        MemoryStream utf32 = new MemoryStream("text".getBytes(java.nio.charset.Charset.forName("UTF-32BE")));
        assertEquals("utf-32be", ByteSource.detectEncoding(utf32).getWebName());
    }
}
