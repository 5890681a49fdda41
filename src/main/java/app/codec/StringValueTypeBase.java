/*
 * String signature type with Java class String, tag CodeTable.stringTag and arity 0, each
 * overridable.
 */
package app.codec;

public class StringValueTypeBase extends DefaultSignatureType {
    @Override
    public Class getJavaClass() {
        return String.class;
    }

    @Override
    public int getTag() {
        return CodeTable.stringTag;
    }

    @Override
    public int getArity() {
        return 0;
    }
}
