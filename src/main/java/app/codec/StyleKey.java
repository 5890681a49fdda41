/*
 * Composite key with no setters. The constructor stores a font family, a Unicode range set, code
 * pages and three ints (start, end, charset), and getters expose them. equals and hashCode both
 * combine all six values, so keys built from equal parts collide correctly in hash maps.
 */
package app.codec;

/**
 * Value key over six fields, all used by equals and hashCode. family, unicodeRanges and codePages
 * must be non-null, because both methods dereference them.
 */
public final class StyleKey {

    public StyleKey(FontFamily family, UnicodeRangeSet unicodeRanges, Uid codePages, int start, int end, int charset) {
        this.family = family;
        this.unicodeRanges = unicodeRanges;
        this.codePages = codePages;
        this.start = start;
        this.end = end;
        this.charset = charset;
    }

    private FontFamily family;
    private UnicodeRangeSet unicodeRanges;
    private Uid codePages;

    public final UnicodeRangeSet getUnicodeRanges() {
        return unicodeRanges;
    }

    private int start;

    public final int getStart() {
        return start;
    }

    private int end;

    public final int getEnd() {
        return end;
    }

    private int charset;

    public final int getCharset() {
        return charset;
    }

    public final Uid getCodePages() {
        return codePages;
    }

    @Override
    public final boolean equals(Object other) {
        // A null argument returns false before anything is dereferenced; the identity check that
        // follows skips the field comparisons.
        if (ReferenceUtil.referenceEquals(null, other)) {
            return false;
        }
        if (ReferenceUtil.referenceEquals(this, other)) {
            return true;
        }
        // Requires the exact runtime class, and the cast happens only after this passes; the other
        // key's fields are read through its getters.
        if (other.getClass() != StyleKey.class) {
            return false;
        }
        StyleKey otherKey = (StyleKey) other;
        return family.equals(otherKey.getFamily())
                && unicodeRanges.equals(otherKey.getUnicodeRanges())
                && codePages.equals(otherKey.getCodePages())
                && start == otherKey.getStart()
                && end == otherKey.getEnd()
                && charset == otherKey.getCharset();
    }

    public final FontFamily getFamily() {
        return family;
    }

    @Override
    public final int hashCode() {
        // Multiply-by-397-then-XOR folding, wrapping silently on int overflow; for example, family
        // hash 1 and range hash 2 give 1*397 ^ 2 = 399 before the next field is folded in.
        int i = family.hashCode();
        i = i * 397 ^ unicodeRanges.hashCode();
        i = i * 397 ^ codePages.hashCode();
        i = i * 397 ^ start;
        i = i * 397 ^ end;
        i = i * 397 ^ charset;
        return i;
    }
}
