/*
 * Shared constants, each a Version built from a fixed dotted-number identifier string. Every user
 * of this interface reads the same preallocated instances.
 */
package app.codec;

public interface OidConstants3
{
    /**
     * 相关ObjectIdentifier定义
     */
    public static final Version gmAlgorithmOid = new Version("1.2.410.200004.1.4");
    public static final Version gmHashOid = new Version("1.2.410.200004.1.7");
    public static final Version gmCurveOid = new Version("1.2.410.200004.1.15");
    public static final Version gmSignatureOid = new Version("1.2.410.200004.7.1.1.1");
    public static final Version pkcs9Oid = new Version("1.2.840.113549.1.9.16.0.24");
}
