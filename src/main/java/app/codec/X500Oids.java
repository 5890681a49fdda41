package app.codec;

public interface X500Oids {
    /**
     * Most constants are interned; PKIX, PKIX_ARC, EXTENSIONS and AUTH_INFO are not.
     */
    public static final ObjectIdentifier COMMON_NAME = new ObjectIdentifier("2.5.4.3").intern();
    public static final ObjectIdentifier COUNTRY = new ObjectIdentifier("2.5.4.6").intern();
    public static final ObjectIdentifier LOCALITY = new ObjectIdentifier("2.5.4.7").intern();
    public static final ObjectIdentifier STATE = new ObjectIdentifier("2.5.4.8").intern();
    public static final ObjectIdentifier ORGANIZATION = new ObjectIdentifier("2.5.4.10").intern();
    public static final ObjectIdentifier ORG_UNIT = new ObjectIdentifier("2.5.4.11").intern();
    public static final ObjectIdentifier TELEPHONE = new ObjectIdentifier("2.5.4.20").intern();
    public static final ObjectIdentifier NAME = new ObjectIdentifier("2.5.4.41").intern();
    public static final ObjectIdentifier ORG_IDENTIFIER = new ObjectIdentifier("2.5.4.97").intern();
    public static final ObjectIdentifier SHA1_OID = new ObjectIdentifier("1.3.14.3.2.26").intern();
    public static final ObjectIdentifier HASH_ALG = new ObjectIdentifier("1.3.36.3.2.1").intern();
    public static final ObjectIdentifier SIGN_ALG = new ObjectIdentifier("1.3.36.3.3.1.2").intern();
    public static final ObjectIdentifier KEY_ALG = new ObjectIdentifier("2.5.8.1.1").intern();
    /**
     * Interface fields initialize in textual order, so PKIX and AUTH_INFO must stay above the
     * branch calls that read them, or those calls see null and throw.
     */
    public static final ObjectIdentifier PKIX = new ObjectIdentifier("1.3.6.1.5.5.7");
    public static final ObjectIdentifier PKIX_ARC = PKIX.branch("1");
    public static final ObjectIdentifier EXTENSIONS = new ObjectIdentifier("2.5.29");
    public static final ObjectIdentifier AUTH_INFO = PKIX.branch("48");
    public static final ObjectIdentifier AD_ARC_2 = AUTH_INFO.branch("2").intern();
    public static final ObjectIdentifier AD_ARC_1 = AUTH_INFO.branch("1").intern();
    /**
     * These aliases read AD_ARC_1 and AD_ARC_2 after they are set, so each alias refers to the
     * same object as its source.
     */
    public static final ObjectIdentifier AD_ARC_1_REF = X500Oids.AD_ARC_1;
    public static final ObjectIdentifier AD_ARC_2_REF = X500Oids.AD_ARC_2;
}
