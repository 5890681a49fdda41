/*
 * Type descriptor that maps Java's primitive float to the code16 type code.
 */
package app.codec;

public final class FloatType extends TypeInfo {
    @Override
    public final Class getJavaType() {
        return Float.TYPE;
    }

    @Override
    public final int getTypeCode() {
        return CodeTable.code16;
    }
}
