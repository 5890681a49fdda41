/*
 * Describes the Java short primitive, giving CodeTable.code51 as its size.
 */
package app.codec;

public class ShortType extends TypeDescriptorBase {
    @Override
    public Class getJavaClass() {
        return short.class;
    }

    @Override
    public int getSize() {
        return CodeTable.code51;
    }
}
