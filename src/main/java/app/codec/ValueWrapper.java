package app.codec;

/**
 * Wraps a BigRational alongside a flag passed to FlagHolder. Equality and hashing look only at the
 * value, so wrappers with different flags but equal values are equal, and a null value equals only
 * another null value.
 */
public class ValueWrapper extends FlagHolder {
    private BigRational value;

    protected ValueWrapper(boolean flag, BigRational value) {
        super(flag);
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ValueWrapper)) return false;
        ValueWrapper other = (ValueWrapper) obj;
        return (value == null) ? other.value == null : value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0, which is consistent with equals treating two nulls as equal.
        return (value != null) ? value.hashCode() : 0;
    }
}
