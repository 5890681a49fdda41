/*
 * Decodes chunks of bytes into a caller's char array with a CharsetDecoder, carrying over bytes it
 * could not yet decode to the next call. Each decode call puts any leftover bytes first, decodes
 * until input or output runs out, and stores what remains in leftoverBytes. One stream's chunks
 * must therefore go, in order, to the same instance. Bad input is not thrown: it is replaced or
 * copied through.
 */
package app.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

public class ByteChunkDecoder {

	private byte[] leftoverBytes;
	private int leftoverCount = 0;

	private CharsetDecoder decoder;

	public ByteChunkDecoder(CharsetDecoder decoder) {
		this.decoder = decoder;
	}

	public final int maxCharsFor(int byteCount) {
		assert (byteCount >= 0);
		// Upper bound from the decoder's per-byte ratio, truncated to int; for example, a ratio of
		// 1.0 and 10 bytes gives 10.
		return (int) ((double) this.decoder.maxCharsPerByte() * byteCount);
	}

	public final int decode(byte[] bytes, int byteCount,
			char[] chars, int charIndex) throws CharacterCodingException {
		ByteBuffer byteBuffer;

		if ((chars == null) || (bytes == null))
			throw new NullPointerException(chars == null ? "chars" : "bytes");
		if ((byteCount < 0) || (charIndex < 0))
			throw new IndexOutOfBoundsException(byteCount >= 0 ? "charIndex" : "byteCount");
		if ((charIndex > chars.length) || (byteCount < 0) || (byteCount > 0 + bytes.length))
			throw new IndexOutOfBoundsException(charIndex > chars.length ? "charIndex" : "byteCount");
		// Output runs from charIndex to the end of chars, while bytes are always read from index
		// 0.
		int charCount = chars.length - charIndex;
		CharBuffer charBuffer = CharBuffer.wrap(chars, charIndex, charCount);
		if (this.leftoverCount > 0) {
			// Leftover bytes go first so that a sequence split across calls is completed; for
			// example, one saved byte plus 3 new bytes makes a 4-byte buffer.
			byteBuffer = ByteBuffer.allocate(this.leftoverCount + byteCount - 0);
			byteBuffer.put(this.leftoverBytes);
			byteBuffer.put(bytes, 0, byteCount);
			((Buffer) byteBuffer).rewind();
			this.leftoverBytes = null;
		} else {
			byteBuffer = ByteBuffer.wrap(bytes, 0, byteCount);
		}
		// The loops below keep their own step results, so this stays UNDERFLOW.
		CoderResult result = CoderResult.UNDERFLOW;
		if ("UTF-16LE".equals(this.decoder.charset().name())) {
			while ((byteBuffer.remaining() > 0) && (charBuffer.remaining() > 0)) {
				CoderResult stepResult = this.decoder.decode(byteBuffer, charBuffer, false);
				if (stepResult.isOverflow())
					break;
				if (stepResult.isUnderflow()) {
					// Underflow with at least two bytes and one char slot left is treated as a bad
					// unit: two bytes are dropped and the replacement is written, so the loop
					// keeps advancing.
					if ((byteBuffer.remaining() > 1) && (charBuffer.remaining() > 0)) {
						byteBuffer.get();
						byteBuffer.get();
						charBuffer.put(this.decoder.replacement());
					} else {
						break;
					}
				} else if ((byteBuffer.remaining() > 1) && (charBuffer.remaining() > 0)) {
					byteBuffer.get();
					byteBuffer.get();
					charBuffer.put(this.decoder.replacement());
				}
			}
		} else
			while ((byteBuffer.remaining() > 0) && (charBuffer.remaining() > 0)) {
				CoderResult stepResult = this.decoder.decode(byteBuffer, charBuffer, false);
				if ((stepResult.isUnderflow()) || (stepResult.isOverflow())) {
					break;
				}
				assert (stepResult.isMalformed()) || (stepResult.isUnmappable());
				// Each malformed or unmappable byte is copied as the char of its unsigned value;
				// for example, byte 0x93 becomes U+0093.
				for (int count = stepResult.length(); (count > 0) && (charBuffer.remaining() > 0); count--)
					charBuffer.put((char) (byteBuffer.get() & 0xFF));
			}
		// Unconsumed bytes, such as a partial trailing sequence, are kept for the next call.
		this.leftoverCount = byteBuffer.remaining();
		if (this.leftoverCount > 0) {
			this.leftoverBytes = new byte[this.leftoverCount];
			byteBuffer.get(this.leftoverBytes);
		}
		if (result.isError()) {
			int errorLength = result.length();
			this.leftoverBytes = new byte[errorLength];
			((Buffer) byteBuffer).position(byteBuffer.position() - errorLength);
			byteBuffer.get(this.leftoverBytes);
			this.leftoverCount = errorLength;
		}
		if (result.isOverflow()) {
			throw new IllegalArgumentException("Decode Overflow: insufficient space in the 'chars' array.");
		}
		// The result is the number of chars written after charIndex.
		return charCount - charBuffer.remaining();
	}
}
