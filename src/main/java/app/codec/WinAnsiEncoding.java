package app.codec;

import java.util.Iterator;

/**
 * <p>Contains methods for encoding strings with the WinAnsiEncoding.</p>
 *
 * <p><b>Lifetime: </b>Forever.</p>
 */
public final class WinAnsiEncoding extends TreeVisitor {
    /**
     * Declared before the static block so the map already exists when the block fills it.
     */
    private static BidiIntMap charToByte = new BidiIntMap();

    /**
     * Gets the minimum code in the encoding.
     *
     * @return The minimum code in the encoding.
     */
    static int minCode() {
        return 32;
    }

    /**
     * Gets the maximum code in the encoding.
     *
     * @return The maximum code in the encoding.
     */
    static int maxCode() {
        return 255;
    }

    /**
     * Initializes static members of the {@link WinAnsiEncoding} class.
     */
    static {
        // Printable ASCII maps to itself; (byte)i & 0xff gives i back for 0 to 255.
        for (int i = 32; i <= 126; i++) {
            charToByte.put(i, (byte)i & 0xff);
        }

        for (int i = 161; i <= 255; i++) {
            // 173 is left out, so isMappedByte reports false for it and decodeByte returns 0x3F.
            if (i != 173) {
                charToByte.put(i, (byte)i & 0xff);
            }
        }

        // Special codes
        charToByte.put(8364, 128);
        // These code points map to the byte range 128 to 159; the bytes not listed there stay
        // unmapped.
        charToByte.put(8218, 130);
        charToByte.put(402, 131);
        charToByte.put(8222, 132);
        charToByte.put(8230, 133);
        charToByte.put(8224, 134);
        charToByte.put(8225, 135);
        charToByte.put(710, 136);
        charToByte.put(8240, 137);
        charToByte.put(352, 138);
        charToByte.put(8249, 139);
        charToByte.put(338, 140);
        charToByte.put(381, 142);
        charToByte.put(8216, 145);
        charToByte.put(8217, 146);
        charToByte.put(8220, 147);
        charToByte.put(8221, 148);
        charToByte.put(8226, 149);
        charToByte.put(8211, 150);
        charToByte.put(8212, 151);
        charToByte.put(732, 152);
        charToByte.put(8482, 153);
        charToByte.put(353, 154);
        charToByte.put(8250, 155);
        charToByte.put(339, 156);
        charToByte.put(382, 158);
        charToByte.put(376, 159);
    }

    /**
     * Returns whether the specified string can be encoded as WinAnsiEncoding
     *
     * @param text The string to check.
     * @return A value indicating whether the string can be encoded as WinAnsiEncoding
     */
    static boolean canEncode(String text) {
        if (text == null) {
            return false;
        }

        // Checks whole code points, so a surrogate pair is tested as one character.
        Iterator itor = new CodePointIterator(text).iterator();
        while (itor.hasNext()) {
            if (!canEncodeChar((Integer) itor.next())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns whether or not the specified code is mapped to anything.
     *
     * @param code The code to check.
     *
     * @return True indicates that the code is mapped, false indicates the code returns the default character.
     */
    static boolean isMappedByte(byte code) {
        // Integer.MIN_VALUE is the map's not-found value.
        return charToByte.reverseLookup(code & 0xFF) != Integer.MIN_VALUE;
    }

    /**
     * Encodes a character.
     *
     * @param ch The character to encode.
     *
     * @return The encoded character.
     */
    static byte encodeChar(int ch) {
        int b = charToByte.forwardLookup(ch);
        // Unmapped characters are encoded as 0x3F ('?') and do not throw.
        return b != Integer.MIN_VALUE ? (byte)b : 0x3F;
    }

    /**
     * Decodes a character.
     *
     * @param code The character to decode.
     *
     * @return The decoded character.
     */
    static int decodeByte(byte code) {
        int c = charToByte.reverseLookup(code & 0xFF);
        // Unmapped bytes decode to 0x3F as well, so a decode gives no sign of failure.
        return c != Integer.MIN_VALUE ? c : (char)0x3F;
    }

    /**
     * Returns whether or not the specified character can be encoded with WinAnsiEncoding.
     *
     * @param ch The character to check for.
     *
     * @return True if the character can be encoded with WinAnsiEncoding, false otherwise.
     */
    static boolean canEncodeChar(int ch) {
        return charToByte.forwardLookup(ch) != Integer.MIN_VALUE;
    }

    @Override
    public final void visitBegin(PdfWriter writer) throws Exception {
        writer.writeEntryIfPresent("/Encoding", "/WinAnsiEncoding");
    }

    @Override
    public final void visitEnd(PdfWriter writer) throws Exception {
        writer.writeString(")");
    }

    @Override
    public final void visitLeaf(PdfWriter writer) throws Exception {
        // visitLeaf opens the literal string and visitEnd closes it; visitChild writes one encoded
        // character.
        writer.writeString("(");
    }

    @Override
    public final void visitChild(int index, PdfWriter writer) throws Exception {
        writer.writeEscapedByte(encodeChar(index));
    }
}
