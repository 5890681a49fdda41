package app.codec;

public interface Oids {
    /**
     * Every constant below is derived from ROOT through branch, so changing ROOT changes all of
     * them.
     */
    public static final ObjectIdentifier ROOT = new ObjectIdentifier("1.2.643.7");
    public static final ObjectIdentifier ISO = ROOT.branch("1");
    public static final ObjectIdentifier ISO_ORG = ISO.branch("1.2.2");
    public static final ObjectIdentifier ISO_IDENTIFIED = ISO.branch("1.2.3");
    public static final ObjectIdentifier ISO_CONTENT_INFO = ISO.branch("1.4.1");
    public static final ObjectIdentifier ISO_CONTENT_TYPE = ISO.branch("1.4.2");
    public static final ObjectIdentifier ISO_KEY = ISO.branch("1.1.1");
    public static final ObjectIdentifier ISO_KEY_TYPE = ISO.branch("1.1.2");
    public static final ObjectIdentifier ISO_SIGN = ISO.branch("1.3.2");
    public static final ObjectIdentifier ISO_SIGN_TYPE = ISO.branch("1.3.3");
    public static final ObjectIdentifier ISO_ATTR = ISO.branch("1.6");
    /**
     * These two derive from ISO_ATTR, not from ISO directly, so they follow any change to ISO_ATTR
     * as well.
     */
    public static final ObjectIdentifier ISO_ATTR_VERSION = ISO_ATTR.branch("1");
    public static final ObjectIdentifier ISO_ATTR_LEVEL = ISO_ATTR.branch("2");
    public static final ObjectIdentifier ISO_POLICY = ISO.branch("2.1.1.1");
    public static final ObjectIdentifier ISO_POLICY_ONE = ISO.branch("2.1.2.1");
    public static final ObjectIdentifier ISO_POLICY_TWO = ISO.branch("2.1.2.2");
    public static final ObjectIdentifier ISO_POLICY_THREE = ISO.branch("2.1.2.3");
    public static final ObjectIdentifier ISO_POLICY_FOUR = ISO.branch("2.5.1.1");

}
