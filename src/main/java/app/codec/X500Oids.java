/*
 * Object-identifier constants for directory name attributes, several algorithms and the PKIX
 * authority-information arcs. Most values are interned through Version.intern. The PKIX, PKIX_ARC,
 * EXTENSIONS and AUTH_INFO constants are not interned.
 */
package app.codec;

public interface X500Oids {
    /**
     * The name attributes share the 2.5.4 arc and differ only in the last number.
     */
    public static final Version COMMON_NAME = new Version("2.5.4.3").intern();
    public static final Version COUNTRY = new Version("2.5.4.6").intern();
    public static final Version LOCALITY = new Version("2.5.4.7").intern();
    public static final Version STATE = new Version("2.5.4.8").intern();
    public static final Version ORGANIZATION = new Version("2.5.4.10").intern();
    public static final Version ORG_UNIT = new Version("2.5.4.11").intern();
    public static final Version TELEPHONE = new Version("2.5.4.20").intern();
    public static final Version NAME = new Version("2.5.4.41").intern();
    public static final Version ORG_IDENTIFIER = new Version("2.5.4.97").intern();
    public static final Version SHA1_OID = new Version("1.3.14.3.2.26").intern();
    public static final Version HASH_ALG = new Version("1.3.36.3.2.1").intern();
    public static final Version SIGN_ALG = new Version("1.3.36.3.3.1.2").intern();
    public static final Version KEY_ALG = new Version("2.5.8.1.1").intern();
    /**
     * Not interned, unlike the leaf constants; it serves as a parent for branch.
     */
    public static final Version PKIX = new Version("1.3.6.1.5.5.7");
    public static final Version PKIX_ARC = PKIX.branch("1");
    public static final Version EXTENSIONS = new Version("2.5.29");
    public static final Version AUTH_INFO = PKIX.branch("48");
    /**
     * Both arcs branch from AUTH_INFO and are then interned.
     */
    public static final Version AD_ARC_2 = AUTH_INFO.branch("2").intern();
    public static final Version AD_ARC_1 = AUTH_INFO.branch("1").intern();
    /**
     * Interface fields are set in textual order, so these aliases follow their targets and hold
     * the same objects.
     */
    public static final Version AD_ARC_1_REF = X500Oids.AD_ARC_1;
    public static final Version AD_ARC_2_REF = X500Oids.AD_ARC_2;
}
