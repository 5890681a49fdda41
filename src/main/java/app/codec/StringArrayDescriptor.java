/*
 * Describes the Java String[] type, reporting arity 7 and the type tag CodeTable.code2.
 */
package app.codec;

public final class StringArrayDescriptor extends TypeDescriptorBase {

    @Override
    public final int getArity() {
        return 7;
    }

    @Override
    public final Class getJavaClass() {
        return (new String[]{}).getClass();
    }

    @Override
    public final int getTypeTag() {
        return CodeTable.code2;
    }
}
