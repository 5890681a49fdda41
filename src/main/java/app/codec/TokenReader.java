/*
 * nextToken reads characters until it gets 1, 2, 4, 9, 12 or 15 and returns that code. Code 10
 * skips a line and returns the next character read. When advance returns false, nextToken returns
 * one more readChar.
 */
package app.codec;

public abstract class TokenReader {
	public final int nextToken() {
		do {
			int token = readChar();
			if (token == 10) {
				skipLine();
				return readChar();
			}
			if (token == 1 || token == 2 || token == 4 || token == 12 || token == 15 || token == 9) {
				return token;
			}
		} while (advance());
		return readChar();
	}

	public abstract boolean advance();

	public abstract int currentChar();

	public abstract int readChar();

	public abstract boolean skipLine();

	public abstract boolean hasMore();
}
