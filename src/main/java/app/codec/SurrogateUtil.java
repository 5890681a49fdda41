/*
 * Decodes one code point from UTF-16 chars, taking the char after a high surrogate from a buffer
 * or an array, and records the outcome in a CoderResult.
 */
package app.codec;

import java.nio.CharBuffer;
import java.nio.charset.CoderResult;

public class SurrogateUtil {

	public static final class SurrogateDecoder {
		/**
		 * Constant true, so each assertion check short-circuits and no AssertionError is thrown.
		 */
		private static final boolean assertionsDisabled = true;
		private int codePoint;
		private boolean isPair;
		/**
		 * Null after a successful decode, UNDERFLOW when a high surrogate has no following char,
		 * and malformed of length 1 otherwise.
		 */
		private CoderResult result = CoderResult.UNDERFLOW;

		public final CoderResult getResult() {
			if (assertionsDisabled || this.result != null) {
				return this.result;
			}
			throw new AssertionError();
		}

		public final int decodeChar(char c, CharBuffer input) {
			if (Character.isHighSurrogate(c)) {
				if (input.hasRemaining()) {
					char next = input.get();
					if (Character.isLowSurrogate(next)) {
						this.codePoint = Character.toCodePoint(c, next);
						this.isPair = true;
						this.result = null;
						return this.codePoint;
					}
					this.result = CoderResult.malformedForLength(1);
					return -1;
				}
				this.result = CoderResult.UNDERFLOW;
				return -1;
			} else if (Character.isLowSurrogate(c)) {
				this.result = CoderResult.malformedForLength(1);
				return -1;
			} else {
				this.codePoint = c;
				this.isPair = false;
				this.result = null;
				return c;
			}
		}

		public final int decodeChars(char c, char[] temp, int n, int limit) {
			if (assertionsDisabled || temp[n] == c) {
				if (Character.isHighSurrogate(c)) {
					if (limit - n >= 2) {
						char next = temp[n + 1];
						if (Character.isLowSurrogate(next)) {
							this.codePoint = Character.toCodePoint(c, next);
							this.isPair = true;
							this.result = null;
							return this.codePoint;
						}
						this.result = CoderResult.malformedForLength(1);
						return -1;
					}
					this.result = CoderResult.UNDERFLOW;
					return -1;
				} else if (Character.isLowSurrogate(c)) {
					this.result = CoderResult.malformedForLength(1);
					return -1;
				} else {
					this.codePoint = c;
					this.isPair = false;
					this.result = null;
					return c;
				}
			} else {
				throw new AssertionError();
			}
		}

		/**
		 * Tells how many chars the last successful decode used: 2 for a pair, 1 for a single char.
		 */
		public final int getCharCount() {
			if (!assertionsDisabled && this.result != null) {
				throw new AssertionError();
			} else if (this.isPair) {
				return 2;
			} else {
				return 1;
			}
		}
	}

	public static boolean isSurrogate(char ch) {
		// True for both high and low surrogates, D800 through DFFF.
		return ch >= '\ud800' && ch < '\ue000';
	}

}
