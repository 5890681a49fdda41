/*
 * Tests the UTF-7 style charsets, the byte-order and escape-based encoding detectors, and the
 * charset providers. Charsets are exercised through the java.nio Charset encode and decode calls,
 * and ascii turns an encoder's ByteBuffer into a String. detect wraps bytes in a ByteSource and
 * turns a null DetectionMatch into null, so a rejection can be checked with assertNull. Providers
 * are checked both for a name they serve and for one they must decline. HashProvider is tested as
 * a second path into the same code pages.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/**
 * Base64-based UTF-7 charsets and the encoding detectors.
 */
public class EncodingTest {

    private static String ascii(java.nio.ByteBuffer buffer) {
        // Reads only the bytes between position and limit, which is all the encoder wrote.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    @Test
    public void imapUtf7EncodesNonAsciiAsModifiedBase64AndDecodesBack() {
        // Built directly with its name and an empty alias list, not looked up through a provider.
        Charset imap = new MimeBase64Variant("X-IMAP-UTF-7", new String[0]);
        String text = "Mail & 日本語";
        String encoded = ascii(imap.encode(text));
        // The ampersand, the shift character here, is written as "&-" when it stands for itself,
        // while the non-ASCII run sits between '&' and '-'.
        assertEquals("Mail &- &ZeVnLIqe-", encoded);
        assertEquals(text, imap.decode(java.nio.ByteBuffer.wrap(encoded.getBytes(StandardCharsets.US_ASCII))).toString());
    }

    private static String detect(Labeled detector, byte[] data) {
        DetectionMatch match = detector.detect(new ByteSource(data));
        return match == null ? null : match.getName();
    }

    @Test
    public void detectorsRecogniseTheirEncodingAndRejectOthers() {
        byte[] utf8 = "Grüße aus Köln, 東京".getBytes(StandardCharsets.UTF_8);
        assertEquals("UTF-8", detect(new Utf8Encoding(), utf8));
        // 0xC3 opens a two-byte UTF-8 sequence, but 0x41 is no continuation byte, so the detector
        // must reject the data.
        assertNull(detect(new Utf8Encoding(), new byte[] { (byte) 0xC3, 0x41, (byte) 0xE9, 0x42 }));

        // Starts with a byte order mark, which the little-endian detector can match.
        byte[] utf16le = "\ufeffplain text".getBytes(StandardCharsets.UTF_16LE);
        assertEquals("UTF-16LE", detect(new Utf16LeFormatDetector(), utf16le));
        assertEquals("UTF-16BE", detect(new Utf16BeDetector(), "plain text".getBytes(StandardCharsets.UTF_16BE)));
        // Six zero bytes contain no text, and the detector must not claim them.
        assertNull(detect(new Utf16BeDetector(), new byte[] { 0, 0, 0, 0, 0, 0 }));

        assertEquals("UTF-32BE", detect(new Utf32BeEncoding(), "text".getBytes(Charset.forName("UTF-32BE"))));
        // Big-endian UTF-32 bytes must not be taken for little-endian ones.
        assertNull(detect(new Utf32LeEncoding(), "text".getBytes(Charset.forName("UTF-32BE"))));
    }

    @Test
    public void utf7SignatureIsAValidShift() {
        // The data opens with a '+' shift ended by '-', followed by plain ASCII.
        assertEquals("UTF-7", detect(new Utf7Detector(), "+/v8-Hi".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void iso2022KrNeedsItsEscapeSequence() {
        // ESC $ ) C designates the Korean set, and each double-byte pair is bracketed by shift-out
        // 0x0E and shift-in 0x0F.
        byte[] kr = { 0x1B, '$', ')', 'C', 0x0E, 0x30, 0x21, 0x0F, 'a', 0x0E, 0x30, 0x22, 0x0F };
        assertEquals("ISO-2022-KR", detect(new Iso2022KrDetector(), kr));
        assertNull(detect(new Iso2022KrDetector(), "no escapes".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void providersSupplyUtf7AndDos720() {
        Charset utf7 = new Utf7Provider().charsetForName("utf-7");
        // The two non-ASCII characters share one shifted run between '+' and '-', while 'A' and
        // '.' stay literal.
        assertEquals("A+ImIDkQ-.", ascii(utf7.encode("A\u2262\u0391.")));
        assertEquals("A\u2262\u0391.", utf7.decode(java.nio.ByteBuffer.wrap("A+ImIDkQ-.".getBytes(StandardCharsets.US_ASCII))).toString());

        Charset dos720 = new Dos720Provider().charsetForName("DOS-720");
        java.nio.ByteBuffer arabic = dos720.encode("\u0633\u0644\u0627\u0645 1");
        byte[] bytes = new byte[arabic.remaining()];
        arabic.get(bytes);
        // Each of the four Arabic letters becomes one byte, and the space and digit keep their
        // ASCII values.
        org.junit.Assert.assertArrayEquals(new byte[] { (byte) 0xAB, (byte) 0xE9, (byte) 0x9F, (byte) 0xEA, ' ', '1' }, bytes);
        assertEquals("\u0633\u0644\u0627\u0645 1", dos720.decode(dos720.encode("\u0633\u0644\u0627\u0645 1")).toString());
        // The DOS-720 provider serves only its own name and returns null for others.
        assertNull(new Dos720Provider().charsetForName("UTF-8"));
    }

    @Test
    public void hashProviderConvertsThroughItsCodePages() {
        HashProvider dos720 = HashProvider.getEncodingByName("DOS-720");
        // The code page number is 720, the same as the name's digits.
        assertEquals(720, dos720.getCodePageNumber());
        org.junit.Assert.assertArrayEquals(new byte[] { (byte) 0xAB, (byte) 0xE9, (byte) 0x9F, (byte) 0xEA },
                dos720.getBytesFromString("\u0633\u0644\u0627\u0645"));
        HashProvider utf7 = HashProvider.getUtf7();
        assertEquals("A\u2262\u0391.", utf7.getString(utf7.getBytesFromString("A\u2262\u0391.")));
        // Under windows-1252, byte 0xE9 decodes to é.
        assertEquals("\u00e9t\u00e9", HashProvider.getEncodingByName("windows-1252").getString(new byte[] { (byte) 0xE9, 't', (byte) 0xE9 }));
    }
}
