package app.codec;

/**
 * Holds a settable list separator string, defaulting to a comma, with package-private
 * construction.
 */
public final class ListSeparator {
    private String separator = ",";

    ListSeparator() {
    }

    public final void setSeparator(String s) {
        this.separator = s;
    }

    public final String getSeparator() {
        return separator;
    }
}
