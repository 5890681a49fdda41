/*
 * A TypeInfo that reports CodeTable.code11 as its type code.
 */
package app.codec;

public class TypeSpec extends TypeInfo {
    public TypeSpec() {
    }

    @Override
    public int getTypeCode() {
        return CodeTable.code11;
    }
}
