/*
 * Scores how likely a byte buffer is text in a four-byte-per-character encoding; subclasses fix
 * the byte order through readCodePoint.
 */
package app.codec;

abstract class EncodingProbe extends FormatDetector {
    public abstract int readCodePoint(byte[] data, int offset);

    public final DetectionMatch detect(ByteSource dataSource) {
        byte[] data = dataSource.getBytes();
        // Only whole four-byte units are checked, and fewer than four bytes gives null.
        int bytesToRead = dataSource.getLength() / 4 * 4;
        if (bytesToRead == 0) {
            return null;
        } else {
            byte confidence = 0;
            int avail = this.readCodePoint(data, 0);
            boolean bom = avail == '\ufeff';
            int pos = 0;
            int textBlockCount = 0;
            int hexBlockCount = 0;

            while(pos < bytesToRead) {
                avail = this.readCodePoint(data, pos);
                // Negative, out-of-range and surrogate values count as invalid; the leading BOM,
                // read again at offset 0, counts as valid.
                if (avail < 0 || avail >= 1114111 || avail >= '\ud800' && avail <= '\udfff') {
                    ++hexBlockCount;
                } else {
                    ++textBlockCount;
                }

                pos += 4;
            }

            // For example, 22 valid and 2 invalid units score 25 without a BOM, since 22 exceeds
            // 20, and 80 with one.
            if (bom && hexBlockCount == 0) {
                confidence = 100;
            } else if (!bom || textBlockCount <= hexBlockCount * 10) {
                if (textBlockCount > 3 && hexBlockCount == 0) {
                    confidence = 100;
                } else if (textBlockCount > 0 && hexBlockCount == 0) {
                    confidence = 80;
                } else if (textBlockCount > hexBlockCount * 10) {
                    confidence = 25;
                }
            } else {
                confidence = 80;
            }

            return confidence == 0 ? null : new DetectionMatch(dataSource, this, confidence);
        }
    }
}
