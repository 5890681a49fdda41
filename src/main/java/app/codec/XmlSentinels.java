package app.codec;

/**
 * Holder of three distinct marker instances.
 */
public final class XmlSentinels
{
    /**
     * First sentinel.
     */
    public final static Sentinel PRIMARY = new Sentinel();

    /**
     * Second sentinel.
     */
    public final static Sentinel SECONDARY = new Sentinel();

    /**
     * Third sentinel.
     */
    public final static Sentinel TERTIARY = new Sentinel();
    
    /*
    //////////////////////////////////////////////////
    // Difference between different instances of this
    // class comes from object identity, not contents.
    //////////////////////////////////////////////////
    */

    /**
     * Marker type; instances only differ by identity.
     */
    public static final class Sentinel {
        /**
         * Package-private, so code outside this package can only use the three shared instances
         * and cannot create more.
         */
        Sentinel() { }
    }    
}
