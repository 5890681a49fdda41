/*
 * Object-identifier constants forming one tree rooted at 1.2.643.7. Each constant is derived with
 * branch from a parent constant, so arcs are written relative to that parent rather than in full.
 */
package app.codec;

public interface Oids {
    /**
     * Every other constant here derives from this root, so changing it moves the whole tree.
     */
    public static final Version ROOT = new Version("1.2.643.7");
    public static final Version ISO = ROOT.branch("1");
    public static final Version ISO_ORG = ISO.branch("1.2.2");
    public static final Version ISO_IDENTIFIED = ISO.branch("1.2.3");
    public static final Version ISO_CONTENT_INFO = ISO.branch("1.4.1");
    public static final Version ISO_CONTENT_TYPE = ISO.branch("1.4.2");
    public static final Version ISO_KEY = ISO.branch("1.1.1");
    public static final Version ISO_KEY_TYPE = ISO.branch("1.1.2");
    public static final Version ISO_SIGN = ISO.branch("1.3.2");
    public static final Version ISO_SIGN_TYPE = ISO.branch("1.3.3");
    public static final Version ISO_ATTR = ISO.branch("1.6");
    /**
     * Both attribute constants branch from ISO_ATTR, not from ISO.
     */
    public static final Version ISO_ATTR_VERSION = ISO_ATTR.branch("1");
    public static final Version ISO_ATTR_LEVEL = ISO_ATTR.branch("2");
    /**
     * The policy constants branch straight from ISO with multi-arc suffixes; they share no common
     * policy parent constant.
     */
    public static final Version ISO_POLICY = ISO.branch("2.1.1.1");
    public static final Version ISO_POLICY_ONE = ISO.branch("2.1.2.1");
    public static final Version ISO_POLICY_TWO = ISO.branch("2.1.2.2");
    public static final Version ISO_POLICY_THREE = ISO.branch("2.1.2.3");
    public static final Version ISO_POLICY_FOUR = ISO.branch("2.5.1.1");

}
