package app.codec;

public class ShortType extends PrimitiveType {
    @Override
    public Class getJavaClass() {
        return short.class;
    }

    @Override
    public int getSize() {
        return Asn1Tags.code51;
    }
}
