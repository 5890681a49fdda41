/*
 * A singleton Comparator that hands both objects to PdfUtils.compareStrings; the private
 * constructor leaves INSTANCE as the only one created.
 */
package app.codec;

import java.util.Comparator;

public final class ObjectComparator implements Comparator {

    public static Comparator INSTANCE;

    private ObjectComparator() {

    }

    @Override
    public final int compare(Object first, Object second) {
        return PdfUtils.compareStrings(first, second);
    }

    static {
        INSTANCE = new ObjectComparator();
    }
}
