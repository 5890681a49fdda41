/*
 * Boxes each long into a HashSet; add reports whether the value was new, so a repeat shows up in
 * one call.
 */
package app.codec;

import java.util.HashSet;

/**
 * A set of long values (the sector numbers already visited while following a chain).
 */
final class LongHashSet {
    private final HashSet<Long> values = new HashSet<Long>();

    boolean add(long value) {
        return values.add(value);
    }

    boolean contains(long value) {
        return values.contains(value);
    }
}
