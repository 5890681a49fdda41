/*
 * Type descriptor that reports the primitive boolean class and the BOOLEAN code from CodeTable.
 */
package app.codec;

public final class BooleanFieldType extends TypeInfo {

    @Override
    public final Class getJavaClass() {
        return java.lang.Boolean.TYPE;
    }

    @Override
    public final int getTypeCode() {
        return CodeTable.BOOLEAN;
    }

}
