/*
 * Declares object identifier constants as dotted strings, grouped under roots such as pkcs1Root,
 * pkcs9Root and pkcs12Root. Most children are derived from an earlier root with branch, which
 * takes either one arc or several arcs joined by dots. Others are written out in full or copied
 * from another field, and some are passed through intern(). As interface fields, all of them are
 * implicitly public static final and are built once, in declaration order, when the interface is
 * initialized.
 */
package app.codec;

public interface OidConstants4 {

    /**
     * pkcs1Root must stay declared before every field that calls branch on it. Interface field
     * initializers run top to bottom, and naming a later field by its simple name in an
     * initializer does not compile.
     */
    Version pkcs1Root = new Version("1.2.840.113549.1.1");
    Version rsaEncryption = pkcs1Root.branch("1");
    Version md2WithRsa = pkcs1Root.branch("2");
    Version md4WithRsa = pkcs1Root.branch("3");
    Version md5WithRsa = pkcs1Root.branch("4");
    Version sha1WithRsa = pkcs1Root.branch("5");
    Version rsaOaep = pkcs1Root.branch("6");
    /**
     * Branched from the same arc "10" as pkcs1Entry10 below, and neither result is interned, so
     * code should compare the two with equals rather than rely on them being one object.
     */
    Version rsaPss = pkcs1Root.branch("10");
    /**
     * Entries 8 and 9 are declared after entry 10, and this order has no effect beyond the rule
     * that roots come first.
     */
    Version pkcs1Entry8 = pkcs1Root.branch("8");
    Version pkcs1Entry9 = pkcs1Root.branch("9");
    Version pkcs1Entry10 = pkcs1Root.branch("10");
    Version pkcs1Entry11 = pkcs1Root.branch("11");
    Version pkcs1Entry12 = pkcs1Root.branch("12");
    Version pkcs1Entry13 = pkcs1Root.branch("13");
    Version pkcs1Entry14 = pkcs1Root.branch("14");
    Version pkcs1Entry15 = pkcs1Root.branch("15");
    Version pkcs1Entry16 = pkcs1Root.branch("16");

    Version pkcs3Root = new Version("1.2.840.113549.1.3");
    Version pkcs3Entry1 = pkcs3Root.branch("1");

    Version pkcs5Root = new Version("1.2.840.113549.1.5");
    Version pkcs5Entry1 = pkcs5Root.branch("1");
    Version pkcs5Entry4 = pkcs5Root.branch("4");
    Version pkcs5Entry3 = pkcs5Root.branch("3");
    Version pkcs5Entry6 = pkcs5Root.branch("6");
    Version pkcs5Entry10 = pkcs5Root.branch("10");
    Version pkcs5Entry11 = pkcs5Root.branch("11");
    Version pkcs5Entry13 = pkcs5Root.branch("13");
    Version pkcs5Entry12 = pkcs5Root.branch("12");

    /**
     * The encryption and digest algorithm roots sit directly under 113549, not under its arc 1
     * like the PKCS groups.
     */
    Version encryptionAlgorithms = new Version("1.2.840.113549.3");
    Version encryptionEntry7 = encryptionAlgorithms.branch("7");
    Version encryptionEntry2 = encryptionAlgorithms.branch("2");
    Version encryptionEntry4 = encryptionAlgorithms.branch("4");

    Version digestAlgorithms = new Version("1.2.840.113549.2");
    Version digestEntry2 = digestAlgorithms.branch("2");
    Version digestEntry4 = digestAlgorithms.branch("4");
    Version digestEntry5 = digestAlgorithms.branch("5");
    /**
     * From entry 7 on, the field keeps the value returned by intern() rather than the object
     * branch produced, while entries 2, 4 and 5 above skip that step.
     */
    Version digestEntry7 = digestAlgorithms.branch("7").intern();
    Version digestEntry8 = digestAlgorithms.branch("8").intern();
    Version digestEntry9 = digestAlgorithms.branch("9").intern();
    Version digestEntry10 = digestAlgorithms.branch("10").intern();
    Version digestEntry11 = digestAlgorithms.branch("11").intern();

    /**
     * The pkcs7 group builds every entry from its full dotted string instead of branching
     * pkcs7Root, and it interns each one, the root included.
     */
    Version pkcs7Root = new Version("1.2.840.113549.1.7").intern();
    Version pkcs7Entry1 = new Version("1.2.840.113549.1.7.1").intern();
    Version pkcs7Entry2 = new Version("1.2.840.113549.1.7.2").intern();
    Version pkcs7Entry3 = new Version("1.2.840.113549.1.7.3").intern();
    Version pkcs7Entry4 = new Version("1.2.840.113549.1.7.4").intern();
    Version pkcs7Entry5 = new Version("1.2.840.113549.1.7.5").intern();
    Version pkcs7Entry6 = new Version("1.2.840.113549.1.7.6").intern();

    Version pkcs9Root = new Version("1.2.840.113549.1.9");
    Version pkcs9Entry1 = pkcs9Root.branch("1").intern();
    Version pkcs9Entry2 = pkcs9Root.branch("2").intern();
    Version pkcs9Entry3 = pkcs9Root.branch("3").intern();
    Version pkcs9Entry4 = pkcs9Root.branch("4").intern();
    Version pkcs9Entry5 = pkcs9Root.branch("5").intern();
    Version pkcs9Entry6 = pkcs9Root.branch("6").intern();
    Version pkcs9Entry7 = pkcs9Root.branch("7").intern();
    Version pkcs9Entry8 = pkcs9Root.branch("8").intern();
    Version pkcs9Entry9 = pkcs9Root.branch("9").intern();
    Version pkcs9Entry13 = pkcs9Root.branch("13").intern();
    Version pkcs9Entry14 = pkcs9Root.branch("14").intern();
    Version pkcs9Entry15 = pkcs9Root.branch("15").intern();
    Version pkcs9Entry16 = pkcs9Root.branch("16").intern();
    Version pkcs9Entry20 = pkcs9Root.branch("20").intern();
    Version pkcs9Entry21 = pkcs9Root.branch("21").intern();
    /**
     * Here branch takes the two-arc suffix "22.1", reaching the same arcs as pkcs9Entry22Child1
     * below by another route, but only that other field is interned.
     */
    Version pkcs9Entry22Dot1 = pkcs9Root.branch("22.1");

    Version pkcs9Entry22 = pkcs9Root.branch("22");
    Version pkcs9Entry22Child1 = pkcs9Entry22.branch("1").intern();
    Version pkcs9Entry22Child2 = pkcs9Entry22.branch("2").intern();

    Version pkcs9Entry23 = pkcs9Root.branch("23");
    Version pkcs9Entry23Child1 = pkcs9Entry23.branch("1").intern();

    Version pkcs9Entry52 = pkcs9Root.branch("52").intern();

    /**
     * Three more two-arc suffixes under arc 15, held apart from pkcs9Entry15, which is built on
     * its own and interned.
     */
    Version pkcs9Entry15Dot1 = pkcs9Root.branch("15.1");
    Version pkcs9Entry15Dot2 = pkcs9Root.branch("15.2");
    Version pkcs9Entry15Dot3 = pkcs9Root.branch("15.3");

    /**
     * Written out in full rather than derived from pkcs9Entry16 through branch.
     */
    Version smimeRoot = new Version("1.2.840.113549.1.9.16.1");
    Version smimeEntry2 = smimeRoot.branch("2");
    Version smimeEntry4 = smimeRoot.branch("4");
    Version smimeEntry9 = smimeRoot.branch("9");
    Version smimeEntry23 = smimeRoot.branch("23");
    Version smimeEntry31 = smimeRoot.branch("31");

    /**
     * Chains off pkcs9Entry16, which must therefore stay declared above. Its two children then
     * branch from this field, so moving it below them breaks compilation.
     */
    Version pkcs9Entry16Child3 = pkcs9Entry16.branch("3");
    Version pkcs9Entry16Child9 = pkcs9Entry16Child3.branch("9");
    Version pkcs9Entry16Child14 = pkcs9Entry16Child3.branch("14");
    /** id-alg-CMS3DESwrap: triple-DES key wrap (RFC 3217). */
    Version desEdeKeyWrap = pkcs9Entry16Child3.branch("6");

    Version smimeCapabilities = new Version("1.2.840.113549.1.9.16.6");
    Version smimeCapabilitiesChild1 = smimeCapabilities.branch("1");
    Version smimeCapabilitiesChild2 = smimeCapabilities.branch("2");
    Version smimeCapabilitiesChild3 = smimeCapabilities.branch("3");
    Version smimeCapabilitiesChild4 = smimeCapabilities.branch("4");
    Version smimeCapabilitiesChild5 = smimeCapabilities.branch("5");
    Version smimeCapabilitiesChild6 = smimeCapabilities.branch("6");

    Version smimeAttributes = new Version("1.2.840.113549.1.9.16.2");
    Version smimeAttributesChild1 = smimeAttributes.branch("1");
    Version smimeAttributesChild4 = smimeAttributes.branch("4");
    Version smimeAttributesChild5 = smimeAttributes.branch("5");
    Version smimeAttributesChild10 = smimeAttributes.branch("10");
    Version smimeAttributesChild11 = smimeAttributes.branch("11");
    Version smimeAttributesChild12 = smimeAttributes.branch("12");
    Version smimeAttributesChild47 = smimeAttributes.branch("47");
    Version smimeAttributesChild7 = smimeAttributes.branch("7");
    Version smimeAttributesChild14 = smimeAttributes.branch("14");
    Version smimeAttributesChild15 = smimeAttributes.branch("15");
    Version smimeAttributesChild16 = smimeAttributes.branch("16");
    Version smimeAttributesChild17 = smimeAttributes.branch("17");
    Version smimeAttributesChild18 = smimeAttributes.branch("18");
    Version smimeAttributesChild19 = smimeAttributes.branch("19");
    Version smimeAttributesChild20 = smimeAttributes.branch("20");
    Version smimeAttributesChild21 = smimeAttributes.branch("21");
    Version smimeAttributesChild22 = smimeAttributes.branch("22");
    Version smimeAttributesChild23 = smimeAttributes.branch("23");
    Version smimeAttributesChild24 = smimeAttributes.branch("24");
    Version smimeAttributesChild25 = smimeAttributes.branch("25");
    Version smimeAttributesChild26 = smimeAttributes.branch("26");
    Version smimeAttributesChild27 = smimeAttributes.branch("27");
    Version smimeAttributesChild37 = smimeAttributes.branch("37");
    Version smimeAttributesChild38 = smimeAttributes.branch("38");
    Version smimeAttributesChild54 = smimeAttributes.branch("54");
    Version smimeAttributesChild43 = smimeAttributes.branch("43");
    Version smimeAttributesChild40 = smimeAttributes.branch("40");
    /**
     * These four aliases copy the reference of the matching Child field, so each pair is one
     * object and compares equal with ==.
     */
    Version smimeAttributesAlias15 = smimeAttributesChild15;
    Version smimeAttributesAlias16 = smimeAttributesChild16;
    Version smimeAttributesAlias17 = smimeAttributesChild17;
    Version smimeAttributesAlias19 = smimeAttributesChild19;

    Version smimeCapabilitiesExt1 = new Version("1.2.840.113549.1.9.16.5.1");
    Version smimeCapabilitiesExt2 = new Version("1.2.840.113549.1.9.16.5.2");

    Version pkcs12Root = new Version("1.2.840.113549.1.12");
    /**
     * pkcs12Bags appends two arcs, 10 and 1, in a single call, and its six children hang below
     * that.
     */
    Version pkcs12Bags = pkcs12Root.branch("10.1");
    Version pkcs12BagsChild1 = pkcs12Bags.branch("1");
    Version pkcs12BagsChild2 = pkcs12Bags.branch("2");
    Version pkcs12BagsChild3 = pkcs12Bags.branch("3");
    Version pkcs12BagsChild4 = pkcs12Bags.branch("4");
    Version pkcs12BagsChild5 = pkcs12Bags.branch("5");
    Version pkcs12BagsChild6 = pkcs12Bags.branch("6");
    Version pkcs12Pbe = pkcs12Root.branch("1");
    Version pkcs12PbeChild1 = pkcs12Pbe.branch("1");
    Version pkcs12PbeChild2 = pkcs12Pbe.branch("2");
    Version pkcs12PbeChild3 = pkcs12Pbe.branch("3");
    Version pkcs12PbeChild4 = pkcs12Pbe.branch("4");
    Version pkcs12PbeChild5 = pkcs12Pbe.branch("5");
    Version pkcs12PbeChild6 = pkcs12Pbe.branch("6");
    /**
     * Unlike the aliases above, this field calls branch("6") a second time instead of copying
     * pkcs12PbeChild6, so whether the two are one object depends on branch.
     */
    Version pkcs12PbeChild6Alias = pkcs12Pbe.branch("6");

    /**
     * These four are written as full strings and listed out of numeric order. smimeAlgChild6
     * spells out arcs 16.3.6 under pkcs9Root, the same path that desEdeKeyWrap builds through
     * three branch calls.
     */
    Version smimeAlgChild6 = new Version("1.2.840.113549.1.9.16.3.6");
    Version smimeAlgChild7 = new Version("1.2.840.113549.1.9.16.3.7");
    Version smimeAlgChild5 = new Version("1.2.840.113549.1.9.16.3.5");
    Version smimeAlgChild10 = new Version("1.2.840.113549.1.9.16.3.10");
}
