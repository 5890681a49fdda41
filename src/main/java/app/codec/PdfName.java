/*
 * Pairs a name value with a fallback string. Null is replaced by the empty string for both, and
 * their hash codes are combined by XOR into a stored hash.
 */
package app.codec;

public class PdfName {

    public static final PdfName EMPTY = new PdfName("");

    private final String value;
    private String fallback;
    private final int hash;

    public PdfName(String value) {
        String value2;

        if (value == null) {
            value2 = "";
        } else {
            value2 = value;
        }
        this.value = value2;

        // The field has not been assigned yet at this point, so it reads null here, and the
        // one-argument form always ends with an empty fallback.
        String fb = fallback;
        if (fb == null) {
            fb = "";
        }
        fallback = fb;

        hash = value2.hashCode() ^ fb.hashCode();
    }

    public PdfName(String value, String fallback) {
        if (value == null) {
            value = "";
        }
        this.value = value;

        if (fallback == null) {
            fallback = "";
        }
        this.fallback = fallback;

        hash = value.hashCode() ^ fallback.hashCode();
    }

    public final boolean isEmpty() {
        // value is never null after either constructor, so this test only catches names that are
        // empty or all whitespace.
        return value == null || value.trim().length() == 0;
    }

    public final String getValue() {
        return value;
    }

    public final String getFallback() {
        return fallback;
    }

    @Override
    public String toString() {
        return value;
    }
}
