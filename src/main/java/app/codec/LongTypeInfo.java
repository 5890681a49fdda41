/*
 * Describes the primitive long type: Java type Long.TYPE, code table entry code49.
 */
package app.codec;

public class LongTypeInfo extends IntegerType2 {

    @Override
    public Class getJavaType() {
        return Long.TYPE;
    }

    @Override
    public int getCode() {
        return CodeTable.code49;
    }
}
