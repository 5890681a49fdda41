/*
 * Scores the first 30 bytes as two-byte code units: a leading byte order mark gives 100, otherwise
 * each unit adjusts a starting score of 10 and stops at 0 or 100, and a final score of 0 returns
 * null.
 */
package app.codec;

final class Utf16BeDetector extends FormatDetector {
	@Override
	public final DetectionMatch detect(final ByteSource byteSource) {
		final byte[] bytes = byteSource.getBytes();
		final int min = Math.min(bytes.length, 30);
		int n = 10;
		int i = 0;
		while (i < min - 1) {
			final int codeUnit = FormatDetector.toCodeUnit(bytes[i], bytes[i + 1]);
			// 65279 is the byte order mark U+FEFF
			if (i == 0 && codeUnit == 65279) {
				n = 100;
				break;
			}
			n = FormatDetector.adjustConfidence(codeUnit, n);
			if (n == 0 || n == 100) {
				break;
			}
            i += 2;
		}
		// Inputs under 4 bytes count only with a byte order mark, so a 2-byte input without one
		// returns null.
		if (min < 4 && n < 100) {
			n = 0;
		}
		if (n > 0) {
			return new DetectionMatch(byteSource, this, n);
		}
		return null;
	}

	@Override
	public final String getName() {
		return "UTF-16BE";
	}
}
