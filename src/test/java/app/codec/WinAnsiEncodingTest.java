/*
 * Compares WinAnsiEncoding's byte-to-code-point table with PDFBox's WinAnsiEncoding through the
 * Adobe glyph list, and checks the '?' fallback for bytes and characters outside the table.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.pdfbox.pdmodel.font.encoding.GlyphList;
import org.junit.Test;

/** WinAnsiEncoding's byte map agrees with PDFBox's, and unmapped characters fall back to '?'. */
public class WinAnsiEncodingTest {
    @Test
    public void bytesDecodeAsInPdfBox() {
        org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding pdfbox =
                org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding.INSTANCE;
        for (int code = 32; code <= 255; code++) {
            // Unmapped bytes and 127 are skipped; every other byte from 32 to 255 must decode to
            // PDFBox's code point and encode back to itself.
            if (!WinAnsiEncoding.isMappedByte((byte) code) || code == 127) {
                continue;
            }
            String unicode = GlyphList.getAdobeGlyphList().toUnicode(pdfbox.getName(code));
            assertEquals("byte " + code, unicode.codePointAt(0), WinAnsiEncoding.decodeByte((byte) code));
            assertEquals((byte) code, WinAnsiEncoding.encodeChar(unicode.codePointAt(0)));
        }
    }

    @Test
    public void unmappedCharactersBecomeQuestionMarks() {
        assertTrue(WinAnsiEncoding.canEncode("\u20ac uro \u2122"));
        assertFalse(WinAnsiEncoding.canEncode("\u4e2d"));
        // 0x81 is outside the table, so it decodes to '?', and a CJK character encodes to the byte
        // of '?'.
        assertFalse(WinAnsiEncoding.isMappedByte((byte) 0x81));
        assertEquals('?', WinAnsiEncoding.decodeByte((byte) 0x81));
        assertEquals((byte) '?', WinAnsiEncoding.encodeChar(0x4e2d));
    }
}
