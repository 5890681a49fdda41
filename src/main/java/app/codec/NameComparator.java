/*
 * Singleton comparator that casts both arguments to String and orders them with
 * StringUtils4.compareOrdinal.
 */
package app.codec;

import java.util.Comparator;

public final class NameComparator implements Comparator {
    public static Comparator INSTANCE = new NameComparator();

    private NameComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return StringUtils4.compareOrdinal((String) o1, (String) o2);
    }
}
