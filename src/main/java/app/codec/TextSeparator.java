/*
 * Keeps the group symbol; setSeparator ignores null and empty input, so the symbol is never empty.
 */
package app.codec;

/**
 * The digit-group separator of a locale's numbers, "," unless set.
 */
public final class TextSeparator {

    private String separator = ",";

    final void setSeparator(String separator) {
        if (separator != null && !separator.isEmpty()) {
            this.separator = separator;
        }
    }

    public final String getGroupSymbol() {
        return separator;
    }
}
