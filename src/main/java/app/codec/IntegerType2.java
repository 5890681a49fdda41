/*
 * Maps the primitive int Java type to the CodeTable.INTEGER SQL code.
 */
package app.codec;

public class IntegerType2 extends TypeDescriptorBase {

    @Override
    public Class getJavaType() {
        return java.lang.Integer.TYPE;
    }

    @Override
    public int getSqlType() {
        return CodeTable.INTEGER;
    }
}
