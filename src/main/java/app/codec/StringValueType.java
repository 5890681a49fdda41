/*
 * Unary variant of the string signature type: the same String class, but its own tag and arity 1.
 */
package app.codec;

public final class StringValueType extends StringValueTypeBase {
    @Override
    public final Class getJavaClass() {
        return String.class;
    }

    @Override
    public final int getTag() {
        return CodeTable.unaryStringTag;
    }

    @Override
    public final int getArity() {
        return 1;
    }
}
