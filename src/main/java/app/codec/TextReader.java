package app.codec;

/**
 * Reads text: a character at the current place, line by line, or all that is left.
 */
public abstract class TextReader {
    /**
     * The character at the current place without moving on, or -1 at the end.
     */
    public abstract int peek() throws Exception;

    /**
     * The next line without its terminator, or null when nothing is left.
     */
    public abstract String readLine() throws Exception;

    /**
     * All text from the current place to the end.
     */
    public abstract String readRest() throws Exception;

    /**
     * Lets go of the text; reading afterwards fails.
     */
    protected abstract void close() throws Exception;
}
