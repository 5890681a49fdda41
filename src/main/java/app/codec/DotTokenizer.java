/*
 * Cursor-based splitter: position marks where the next token starts, and -1 means the text is used
 * up, after which nextToken returns null.
 */
package app.codec;

/**
 * Splits a string into the parts between '.' characters, one part per call.
 */
public final class DotTokenizer {
    private String text;
    private int position;

    public DotTokenizer(String text) {
        this.text = text;
        this.position = 0;
    }

    public final boolean hasMore() {
        return position != -1;
    }

    public final String nextToken() {
        int start = position;
        if (start == -1) {
            return null;
        } else {
            // 46 is '.'. For "a.b." the calls yield "a", then "b", then "", and hasMore turns
            // false; an empty text yields one empty token.
            int dotIndex = text.indexOf(46, start);
            if (dotIndex == -1) {
                String token = text.substring(position);
                position = -1;
                return token;
            } else {
                String token = text.substring(position, dotIndex);
                position = dotIndex + 1;
                return token;
            }
        }
    }
}
