/*
 * Emits a fixed ICC display profile as a PDF stream body. writeHeader declares three components,
 * and beforeWrite builds the profile with createProfile and writes it as the stream data.
 * createProfile works out all offsets first, then fills a zeroed ByteBuffer in three passes:
 * header, tag table and tag data.
 */
package app.codec;

import java.nio.ByteBuffer;

/**
 * The /DestOutputProfile stream of the PDF/A output intent: an ICC (v2) sRGB display profile with
 * three components, built from the sRGB primaries (D50-adapted) and a gamma 2.2 tone curve.
 */
final class DestOutputProfileWriter extends PdfStreamWriter {
    /** Tag signatures with their XYZ values (s15Fixed16), in writing order after desc. */
    private static final String[] XYZ_TAGS = {"wtpt", "rXYZ", "gXYZ", "bXYZ"};
    private static final double[][] XYZ_VALUES = {
        {0.9642, 1.0, 0.8249}, {0.4361, 0.2225, 0.0139}, {0.3851, 0.7169, 0.0971}, {0.1431, 0.0606, 0.7141}};

    DestOutputProfileWriter(FormContext context) throws Exception {
        super(context);
    }

    @Override
    final void writeHeader(PdfWriter writer) throws Exception {
        writer.writeIntEntry("/N", 3);
    }

    @Override
    protected final void beforeWrite() throws Exception {
        byte[] profile = createProfile();
        // Built fresh on each write and written as the stream's data.
        writeBytes(profile, profile.length);
    }

    /** Builds the profile bytes: 128-byte header, tag table, then the tag data. */
    static byte[] createProfile() {
        String description = "sRGB IEC61966-2.1";
        String copyright = "No copyright, use freely";
        // desc: type, reserved, ASCII count + text + NUL, Unicode (8) and ScriptCode (70) parts left empty.
        int descSize = 12 + description.length() + 1 + 8 + 70;
        int cprtSize = 8 + copyright.length() + 1;
        int curvSize = 14;
        int tagCount = 2 + XYZ_TAGS.length + 3;
        // Tag data starts after the header, the 4-byte tag count and 12 bytes per tag. With the
        // strings above, descSize is 108, descOffset is 128 + 4 + 108 = 240, cprtOffset is 348,
        // xyzOffset is align(381) = 384, curvOffset is 464 and size is align(478) = 480.
        int descOffset = 128 + 4 + tagCount * 12;
        int cprtOffset = align(descOffset + descSize);
        int xyzOffset = align(cprtOffset + cprtSize);
        int curvOffset = xyzOffset + XYZ_TAGS.length * 20;
        int size = align(curvOffset + curvSize);
        // ByteBuffer is big-endian by default, as ICC requires. Its zero-filled bytes cover every
        // field left unwritten, including the gaps left by align and the empty desc parts.
        ByteBuffer b = ByteBuffer.allocate(size);
        // Header
        b.putInt(size);
        b.putInt(0);
        b.putInt(0x02100000);
        b.put(ascii("mntr")).put(ascii("RGB ")).put(ascii("XYZ "));
        // Jumps to fixed header offsets; the bytes skipped over stay zero.
        b.position(36);
        b.put(ascii("acsp"));
        b.position(68);
        putFixed(b, 0.9642);
        putFixed(b, 1.0);
        putFixed(b, 0.8249);
        // Tag table
        b.position(128);
        b.putInt(tagCount);
        putTag(b, "desc", descOffset, descSize);
        putTag(b, "cprt", cprtOffset, cprtSize);
        for (int i = 0; i < XYZ_TAGS.length; i++) {
            // Each XYZ tag takes 20 bytes: its type signature, a reserved word and three 4-byte
            // values.
            putTag(b, XYZ_TAGS[i], xyzOffset + i * 20, 20);
        }
        // The three tone curves share one data block.
        putTag(b, "rTRC", curvOffset, curvSize);
        putTag(b, "gTRC", curvOffset, curvSize);
        putTag(b, "bTRC", curvOffset, curvSize);
        // Tag data
        b.position(descOffset);
        // The ASCII count includes the trailing NUL, which makes it 18 here; the 78 bytes after
        // the text stay zero.
        b.put(ascii("desc")).putInt(0).putInt(description.length() + 1).put(ascii(description)).put((byte) 0);
        b.position(cprtOffset);
        b.put(ascii("text")).putInt(0).put(ascii(copyright)).put((byte) 0);
        for (int i = 0; i < XYZ_TAGS.length; i++) {
            b.position(xyzOffset + i * 20);
            b.put(ascii("XYZ ")).putInt(0);
            for (double v : XYZ_VALUES[i]) {
                putFixed(b, v);
            }
        }
        b.position(curvOffset);
        // One entry: the gamma as u8Fixed8 (2.2 = 0x0233).
        b.put(ascii("curv")).putInt(0).putInt(1).putShort((short) 0x0233);
        return b.array();
    }

    /**
     * Rounds up to a multiple of 4; for example, 381 becomes 384 and 348 stays as it is.
     */
    private static int align(int offset) {
        return (offset + 3) & ~3;
    }

    private static void putTag(ByteBuffer b, String signature, int offset, int size) {
        b.put(ascii(signature)).putInt(offset).putInt(size);
    }

    private static void putFixed(ByteBuffer b, double value) {
        // Scales the value by 65536 and rounds it; for example, 0.9642 gives 63190.
        b.putInt((int) Math.round(value * 65536));
    }

    private static byte[] ascii(String s) {
        byte[] bytes = new byte[s.length()];
        for (int i = 0; i < bytes.length; i++) {
            // Keeps the low 8 bits of each char, so only ASCII text is written correctly.
            bytes[i] = (byte) s.charAt(i);
        }
        return bytes;
    }
}
