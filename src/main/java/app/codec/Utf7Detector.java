/*
 * Scores how likely a byte buffer is UTF-7 by counting byte classes in one pass and turning the
 * counts into a confidence, or null when the input is too unlikely. A leading "+/v" counts as a
 * signature, '+' opens a shifted run, and letters, digits, some punctuation and whitespace count
 * as direct. Bytes 128 to 255 become negative in the byte cast, so they fail every class test.
 */
package app.codec;

final class Utf7Detector extends Labeled {
    @Override
    public final DetectionMatch detect(app.codec.ByteSource byteSource) {
        byte[] origData = byteSource.getBytes();
        // The length is checked first so that the three reads stay inside the buffer.
        boolean hasSignature = byteSource.getLength() >= 3 && origData[0] == '+' && origData[1] == '/'
                && origData[2] == 'v';

        ByteReader byteStream = new ByteReader(byteSource);
        int validShifts = 0;
        int specialCount = 0;
        int directCount = 0;
        int escapeCount = 0;
        int invalidShifts = 0;
        int otherCount = 0;

        for (int ch = byteStream.read(); ch >= 0; ch = byteStream.read()) {
            byte current = (byte) ch;
            boolean isEscape = current == '=' || current == '\\' || current == '~';
            if (isEscape) {
                escapeCount++;
            } else if (current == '+') {
                // A shifted sequence is valid when it ends at '-', a line break or the end of input
                boolean isEncoded = true;
                // The terminator, or the first byte outside the allowed set, is consumed here and
                // never classified itself; "+-" has no inner bytes and counts as a valid shift.
                for (ch = byteStream.read(); ch >= 0 && ch != 45 && ch != 10 && ch != 13;
                     ch = byteStream.read()) {
                    byte encoded = (byte) ch;
                    isEncoded = (encoded >= 'A' && encoded <= 'Z') || (encoded >= 'a' && encoded <= 'z')
                            || (encoded >= '0' && encoded <= '9') || encoded == '+' || encoded == '/' || encoded == '\\' || encoded == '~'
                            || (encoded >= 0 && encoded <= 8) || encoded == 11 || encoded == 12 || encoded == 127
                            || (encoded >= 14 && encoded <= 31);
                    if (!isEncoded) {
                        break;
                    }
                }
                if (isEncoded) {
                    validShifts++;
                } else {
                    invalidShifts++;
                }
            }
            else {
                byte plain = (byte) ch;
                boolean isDirect = (plain >= 'A' && plain <= 'Z') || (plain >= 'a' && plain <= 'z')
                        || (plain >= '0' && plain <= '9') || plain == '\'' || plain == '(' || plain == ')'
                        || plain == ',' || plain == '-' || plain == '.' || plain == '/' || plain == ':'
                        || plain == '?';
                if (isDirect) {
                    directCount++;
                } else {
                    boolean isSpecial = plain == '!' || plain == '"' || plain == '#' || plain == '$' || plain == '%'
                            || plain == '&' || plain == '*' || plain == ';' || plain == '<' || plain == '='
                            || plain == '>' || plain == '@' || plain == '[' || plain == ']' || plain == '^'
                            || plain == '_' || plain == '\''
                            || plain == '{'
                            || plain == '|' || plain == '}';

                    if (isSpecial) {
                        specialCount++;
                    } else {
                        boolean isWhitespace = plain == 13 || plain == 9 || plain == 10 || plain == 32;
                        if (isWhitespace) {
                            directCount++;
                        } else {
                            otherCount++;
                        }
                    }
                }
            }
        }

        int goodTotal = validShifts + directCount;
        int badTotal = otherCount + invalidShifts;
        // Bad bytes as a whole percentage of the bytes read, truncated: 7 bad out of 40 gives 17.
        int badPercent = (int) (((float) badTotal / (float) byteStream.getCount()) * 100.0f);
        int confidence;
        // The cases are checked in order. A signature with no bad bytes gives 100, and a signature
        // with good counts above ten times the bad gives 80. Past those, a signature or at least
        // one valid shift is required, and input with neither is rejected.
        if (hasSignature && badTotal == 0) {
            confidence = 100;
        } else if (hasSignature && goodTotal > badTotal * 10) {
            confidence = 80;
        } else if (hasSignature || validShifts != 0) {
            if (goodTotal > 3 && validShifts > 3 && badTotal == 0) {
                confidence = 100;
            } else if (badPercent > 30) {
                confidence = 10;
            } else {
                // Reached only with at most 30% bad bytes; it needs more than three direct bytes
                // and more than three valid shifts, then scores 80 minus the bad percentage.
                if (directCount <= 3 || validShifts <= 3)
                    return null;
                confidence = 80 - badPercent;
            }
        } else {
            return null;
        }

        // '\n' is 10, so each escape and each special byte takes off 10 points: 80 with two
        // escapes and one special drops to 50.
        confidence -= escapeCount * '\n';
        confidence -= specialCount * '\n';
        return confidence <= 0 ? null : new DetectionMatch(byteSource, this, confidence);
    }

    @Override
    public final String getName() {
        return "UTF-7";
    }

    /**
     * Reads the source one byte at a time as 0 to 255 and returns -1 at the end; count grows only
     * for bytes returned, so it is the total read.
     */
    private static final class ByteReader {
        private app.codec.ByteSource source;
        private int index;
        private int count;

        ByteReader(app.codec.ByteSource byteSource) {
            source = byteSource;
        }

        public final int getCount() {
            return count;
        }

        public final int read() {
            if (index >= source.getLength())
                return -1;
            count++;
            return source.getBytes()[index++] & 0xFF & 0xFF;
        }
    }
}
