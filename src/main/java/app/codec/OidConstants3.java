package app.codec;

/**
 * These instances are built once, when the interface loads, and implementing classes can use them
 * unqualified.
 */
public interface OidConstants3
{
    /**
     * 相关ObjectIdentifier定义
     */
    public static final ObjectIdentifier gmAlgorithmOid = new ObjectIdentifier("1.2.410.200004.1.4");
    public static final ObjectIdentifier gmHashOid = new ObjectIdentifier("1.2.410.200004.1.7");
    public static final ObjectIdentifier gmCurveOid = new ObjectIdentifier("1.2.410.200004.1.15");
    public static final ObjectIdentifier gmSignatureOid = new ObjectIdentifier("1.2.410.200004.7.1.1.1");
    public static final ObjectIdentifier pkcs9Oid = new ObjectIdentifier("1.2.840.113549.1.9.16.0.24");
}
