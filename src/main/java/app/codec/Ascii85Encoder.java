/*
 * Encodes a byte array as Ascii85 text. Each four-byte group is packed big-endian into one int and
 * written as five base-85 digits offset from '!'. A full group of zero bytes is written as the
 * single character 'z', and a trailing group of n bytes yields n+1 digits. A fresh instance per
 * call holds the column counter and the accumulator, so calls share no state. Output breaks with
 * CRLF at 75 columns and ends with "~>"; "<~" is added only when addPrefix is set.
 */
package app.codec;

final class Ascii85Encoder {
    private int lineLength;
    private int accumulator;
    private byte[] encodedBuffer = new byte[5];
    private byte[] tupleBuffer = new byte[4];
    private boolean addPrefix = false;
    private boolean addSuffix = true;

    private Ascii85Encoder() {
    }

    private void appendWrapped(StringBuilder writer, String value) {
        // If the marker would run past column 75, the line is broken before it is written.
        if (lineLength + value.length() > 75) {
            lineLength = 0;
            StringAppender.appendIfNotNull(writer, "\r\n");
        } else {
            lineLength += value.length();
        }
        StringAppender.appendIfNotNull(writer, value);
    }

    private void encodeTuple(int count, StringBuilder writer) {
        for (int i = encodedBuffer.length - 1; i >= 0; --i) {
            // Masking reads the int as unsigned, so a high first byte still gives a non-negative
            // remainder. Digits fill from the last slot backward, which puts the most significant
            // digit in slot 0.
            encodedBuffer[i] = (byte) ((accumulator & 4294967295L) % 85 + '!');
            accumulator = (int) ((accumulator & 4294967295L) / 85);
        }

        // A partial group emits only its leading count digits. For example, two bytes give 3
        // digits.
        for (int j = 0; j < count; ++j) {
            appendChar(writer, (char) (encodedBuffer[j] & 255));
        }
    }

    private void appendChar(StringBuilder writer, char value) {
        writer.append(value);
        // Counts each character and breaks the line after the 75th.
        if (++lineLength >= 75) {
            lineLength = 0;
            StringAppender.appendIfNotNull(writer, "\r\n");
        }
    }

    static String encode(byte[] binary) {
        Ascii85Encoder encoder = new Ascii85Encoder();
        // 5/4 is 1 in integer division, so the initial capacity is just binary.length.
        StringBuilder writer = new StringBuilder(binary.length * (encoder.encodedBuffer.length / encoder.tupleBuffer.length));
        encoder.lineLength = 0;
        if (encoder.addPrefix) {
            encoder.appendWrapped(writer, "<~");
        }

        int count = 0;
        encoder.accumulator = 0;
        byte[] bytes = binary;
        int length = binary.length;

        for (int i = 0; i < length; ++i) {
            byte value = bytes[i];
            // When count is 3, three bytes are already packed, so this fourth byte fills the low 8
            // bits and the group is flushed.
            if (count >= encoder.tupleBuffer.length - 1) {
                encoder.accumulator |= value & 255;
                // The 'z' shortcut applies only to full groups; partial groups are always written
                // as digits.
                if (encoder.accumulator == 0) {
                    encoder.appendChar(writer, 'z');
                } else {
                    encoder.encodeTuple(encoder.encodedBuffer.length, writer);
                }

                encoder.accumulator = 0;
                count = 0;
            } else {
                // Shifts are 24, 16 and 8 for the first three bytes. The subtraction binds before
                // the shift.
                encoder.accumulator |= (value & 255) << 24 - count * 8;
                ++count;
            }
        }

        // Leftover 1 to 3 bytes are encoded with their missing low bytes left as zero.
        if (count > 0) {
            encoder.encodeTuple(count + 1, writer);
        }

        if (encoder.addSuffix) {
            encoder.appendWrapped(writer, "~>");
        }

        return writer.toString();
    }
}
