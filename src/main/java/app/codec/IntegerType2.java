package app.codec;

public class IntegerType2 extends IntegerTypeBase {

    @Override
    public Class getJavaType() {
        // The primitive int class, not the java.lang.Integer wrapper.
        return java.lang.Integer.TYPE;
    }

    @Override
    public int getSqlType() {
        return Asn1Tags.INTEGER;
    }
}
