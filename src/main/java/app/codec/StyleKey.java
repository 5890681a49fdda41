package app.codec;

/**
 * Value key over six fields, all used by equals and hashCode. family, style and spec must be
 * non-null, because both methods dereference them.
 */
public final class StyleKey {

    public StyleKey(FontFamily family, UnicodeRangeSet style, Uid spec, int start, int end, int flags) {
        this.family = family;
        this.style = style;
        this.spec = spec;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    private FontFamily family;
    private UnicodeRangeSet style;
    private Uid spec;

    public final UnicodeRangeSet getStyle() {
        return style;
    }

    private int start;

    public final int getStart() {
        return start;
    }

    private int end;

    public final int getEnd() {
        return end;
    }

    private int flags;

    public final int getFlags() {
        return flags;
    }

    public final Uid getSpec() {
        return spec;
    }

    @Override
    public final boolean equals(Object other) {
        if (ReferenceUtil.referenceEquals(null, other)) {
            return false;
        }
        if (ReferenceUtil.referenceEquals(this, other)) {
            return true;
        }
        if (other.getClass() != StyleKey.class) {
            return false;
        }
        StyleKey otherKey = (StyleKey) other;
        return family.equals(otherKey.getFamily())
                && style.equals(otherKey.getStyle())
                && spec.equals(otherKey.getSpec())
                && start == otherKey.getStart()
                && end == otherKey.getEnd()
                && flags == otherKey.getFlags();
    }

    public final FontFamily getFamily() {
        return family;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 397 and then XORs the next field. int overflow wraps silently.
        int i = family.hashCode();
        i = i * 397 ^ style.hashCode();
        i = i * 397 ^ spec.hashCode();
        i = i * 397 ^ start;
        i = i * 397 ^ end;
        i = i * 397 ^ flags;
        return i;
    }
}
