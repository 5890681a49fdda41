/*
 * Splits text into runs of code points of one class: 1 for space or tab, 2 for CR or LF, 3 for
 * CJK, and 0 for everything else. setInput must be called before nextToken, and each successful
 * call leaves the run in token and its class in tokenType. For example, "ab  c" yields "ab" (0), "
 * " (1), then "c" (0).
 */
package app.codec;

final class TokenScanner {
	private boolean hasMore;
	private IteratorCursor reader;
	private int tokenType;
	private String token;

	public final String getToken() {
		return this.token;
	}

	public final boolean nextToken() {
		if (!this.hasMore) {
			return false;
		}

		StringBuilder buffer = new StringBuilder();
		boolean first = true;
		do {
			// The reader already sits on an unread code point. Returning at a class change leaves
			// it there, so that character starts the next token.
			Integer ch = (Integer) this.reader.getCurrent();
			boolean isSpace = (ch == 32 || ch == 9);
			int type = 0;
			if (isSpace) {
				type = 1;
			} else {
				// CR and LF share class 2, so "\r\n" comes out as one two-character token.
				boolean isNewline = (ch == 10 || ch == 13);
				if (isNewline) {
					type = 2;
				} else if (CharClassifier.isCjk((char) (int) ch)) {
					type = 3;
				}
			}

			if (first) {
				this.tokenType = type;
				first = false;
			}

			if (type != this.tokenType) {
				this.token = buffer.toString();
				return true;
			}

			String chars = CodePoints.codePointToString((int) ch);
			StringAppender.appendIfNotNull(buffer, chars);
		} while (this.reader.advance());

		this.token = buffer.toString();
		this.hasMore = false;
		return true;
	}

	public final void setInput(String input) {
		// Null input is treated as an empty string.
		String text = input == null ? "" : input;
		CodePointIterator source = new CodePointIterator(text);
		this.reader = new IteratorCursor(source);
		this.hasMore = this.reader.advance();
	}

	public final int getTokenType() {
		return this.tokenType;
	}

	@Override
	public final String toString() {
		return this.token;
	}
}
