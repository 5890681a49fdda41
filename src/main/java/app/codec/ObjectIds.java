/*
 * Dotted identifier constants, each derived from ROOT by appending a suffix through branch. They
 * are static and final, and are initialised once when the interface is first used.
 */
package app.codec;

public interface ObjectIds {
    /**
     * ROOT is declared first because every other constant is built from it, and interface fields
     * initialise in textual order.
     */
    public final static Version ROOT = new Version("1.2.643.2.2");

    /**
     * A suffix may hold one arc, as "9", or two, as "13.0", and is passed to branch unchanged.
     */
    public final static Version OID_9 = ObjectIds.ROOT.branch("9");
    public final static Version OID_10  = ObjectIds.ROOT.branch("10");
    public final static Version OID_13_0 = ObjectIds.ROOT.branch("13.0");
    public final static Version OID_13_1 = ObjectIds.ROOT.branch("13.1");
    public final static Version OID_21 = ObjectIds.ROOT.branch("21");
    public final static Version OID_31_0 = ObjectIds.ROOT.branch("31.0");
    public final static Version OID_31_1 = ObjectIds.ROOT.branch("31.1");
    public final static Version OID_31_2 = ObjectIds.ROOT.branch("31.2");
    public final static Version OID_31_3 = ObjectIds.ROOT.branch("31.3");
    public final static Version OID_31_4 = ObjectIds.ROOT.branch("31.4");
    public final static Version OID_20 = ObjectIds.ROOT.branch("20");
    public final static Version OID_19 = ObjectIds.ROOT.branch("19");
    public final static Version OID_4 = ObjectIds.ROOT.branch("4");
    public final static Version OID_3 = ObjectIds.ROOT.branch("3");
    public final static Version OID_30_1 = ObjectIds.ROOT.branch("30.1");
    public final static Version OID_32_2 = ObjectIds.ROOT.branch("32.2");
    public final static Version OID_32_3 = ObjectIds.ROOT.branch("32.3");
    public final static Version OID_32_4 = ObjectIds.ROOT.branch("32.4");
    public final static Version OID_32_5 = ObjectIds.ROOT.branch("32.5");
    public final static Version OID_33_1 = ObjectIds.ROOT.branch("33.1");
    public final static Version OID_33_2 = ObjectIds.ROOT.branch("33.2");
    public final static Version OID_33_3 = ObjectIds.ROOT.branch("33.3");
    public final static Version OID_35_1 = ObjectIds.ROOT.branch("35.1");
    public final static Version OID_35_2 = ObjectIds.ROOT.branch("35.2");
    public final static Version OID_35_3 = ObjectIds.ROOT.branch("35.3");

    public final static Version OID_36_0 = ObjectIds.ROOT.branch("36.0");
    public final static Version OID_36_1 = ObjectIds.ROOT.branch("36.1");
    /**
     * OID_36_0_B and OID_36_1_B are built from the same suffixes as OID_36_0 and OID_36_1, so each
     * pair names the same dotted identifier.
     */
    public final static Version OID_36_0_B = ObjectIds.ROOT.branch("36.0");
    public final static Version OID_36_1_B = ObjectIds.ROOT.branch("36.1");

    public final static Version OID_96 = ObjectIds.ROOT.branch("96");
    public final static Version OID_98 = ObjectIds.ROOT.branch("98");
}
