package app.codec;

/**
 * Interface fields are implicitly public static final and initialise in declaration order, so a
 * derived constant must come after the parent it branches from, or the forward reference will not
 * compile.
 */
public interface OidConstants4 {

    ObjectIdentifier pkcs1Root = new ObjectIdentifier("1.2.840.113549.1.1");
    /**
     * Each constant is its parent plus the given arcs, so rsaEncryption is 1.2.840.113549.1.1.1
     * and pkcs1Entry16 is 1.2.840.113549.1.1.16.
     */
    ObjectIdentifier rsaEncryption = pkcs1Root.branch("1");
    ObjectIdentifier md2WithRsa = pkcs1Root.branch("2");
    ObjectIdentifier md4WithRsa = pkcs1Root.branch("3");
    ObjectIdentifier md5WithRsa = pkcs1Root.branch("4");
    ObjectIdentifier sha1WithRsa = pkcs1Root.branch("5");
    ObjectIdentifier rsaOaep = pkcs1Root.branch("6");
    ObjectIdentifier rsaPss = pkcs1Root.branch("7");
    ObjectIdentifier pkcs1Entry8 = pkcs1Root.branch("8");
    ObjectIdentifier pkcs1Entry9 = pkcs1Root.branch("9");
    ObjectIdentifier pkcs1Entry10 = pkcs1Root.branch("10");
    ObjectIdentifier pkcs1Entry11 = pkcs1Root.branch("11");
    ObjectIdentifier pkcs1Entry12 = pkcs1Root.branch("12");
    ObjectIdentifier pkcs1Entry13 = pkcs1Root.branch("13");
    ObjectIdentifier pkcs1Entry14 = pkcs1Root.branch("14");
    ObjectIdentifier pkcs1Entry15 = pkcs1Root.branch("15");
    ObjectIdentifier pkcs1Entry16 = pkcs1Root.branch("16");

    ObjectIdentifier pkcs3Root = new ObjectIdentifier("1.2.840.113549.1.3");
    ObjectIdentifier pkcs3Entry1 = pkcs3Root.branch("1");

    ObjectIdentifier pkcs5Root = new ObjectIdentifier("1.2.840.113549.1.5");
    ObjectIdentifier pkcs5Entry1 = pkcs5Root.branch("1");
    /**
     * Each entry here depends only on pkcs5Root, so declaring 4 before 3 or 13 before 12 has no
     * effect.
     */
    ObjectIdentifier pkcs5Entry4 = pkcs5Root.branch("4");
    ObjectIdentifier pkcs5Entry3 = pkcs5Root.branch("3");
    ObjectIdentifier pkcs5Entry6 = pkcs5Root.branch("6");
    ObjectIdentifier pkcs5Entry10 = pkcs5Root.branch("10");
    ObjectIdentifier pkcs5Entry11 = pkcs5Root.branch("11");
    ObjectIdentifier pkcs5Entry13 = pkcs5Root.branch("13");
    ObjectIdentifier pkcs5Entry12 = pkcs5Root.branch("12");

    ObjectIdentifier encryptionAlgorithms = new ObjectIdentifier("1.2.840.113549.3");
    ObjectIdentifier encryptionEntry7 = encryptionAlgorithms.branch("7");
    ObjectIdentifier encryptionEntry2 = encryptionAlgorithms.branch("2");
    ObjectIdentifier encryptionEntry4 = encryptionAlgorithms.branch("4");

    ObjectIdentifier digestAlgorithms = new ObjectIdentifier("1.2.840.113549.2");
    ObjectIdentifier digestEntry2 = digestAlgorithms.branch("2");
    ObjectIdentifier digestEntry4 = digestAlgorithms.branch("4");
    ObjectIdentifier digestEntry5 = digestAlgorithms.branch("5");
    ObjectIdentifier digestEntry7 = digestAlgorithms.branch("7").intern();
    ObjectIdentifier digestEntry8 = digestAlgorithms.branch("8").intern();
    ObjectIdentifier digestEntry9 = digestAlgorithms.branch("9").intern();
    ObjectIdentifier digestEntry10 = digestAlgorithms.branch("10").intern();
    ObjectIdentifier digestEntry11 = digestAlgorithms.branch("11").intern();

    /**
     * These are full literals rather than branch calls, so each must repeat pkcs7Root's
     * 1.2.840.113549.1.7 prefix by hand.
     */
    ObjectIdentifier pkcs7Root = new ObjectIdentifier("1.2.840.113549.1.7").intern();
    ObjectIdentifier pkcs7Entry1 = new ObjectIdentifier("1.2.840.113549.1.7.1").intern();
    ObjectIdentifier pkcs7Entry2 = new ObjectIdentifier("1.2.840.113549.1.7.2").intern();
    ObjectIdentifier pkcs7Entry3 = new ObjectIdentifier("1.2.840.113549.1.7.3").intern();
    ObjectIdentifier pkcs7Entry4 = new ObjectIdentifier("1.2.840.113549.1.7.4").intern();
    ObjectIdentifier pkcs7Entry5 = new ObjectIdentifier("1.2.840.113549.1.7.5").intern();
    ObjectIdentifier pkcs7Entry6 = new ObjectIdentifier("1.2.840.113549.1.7.6").intern();

    ObjectIdentifier pkcs9Root = new ObjectIdentifier("1.2.840.113549.1.9");
    ObjectIdentifier pkcs9Entry1 = pkcs9Root.branch("1").intern();
    ObjectIdentifier pkcs9Entry2 = pkcs9Root.branch("2").intern();
    ObjectIdentifier pkcs9Entry3 = pkcs9Root.branch("3").intern();
    ObjectIdentifier pkcs9Entry4 = pkcs9Root.branch("4").intern();
    ObjectIdentifier pkcs9Entry5 = pkcs9Root.branch("5").intern();
    ObjectIdentifier pkcs9Entry6 = pkcs9Root.branch("6").intern();
    ObjectIdentifier pkcs9Entry7 = pkcs9Root.branch("7").intern();
    ObjectIdentifier pkcs9Entry8 = pkcs9Root.branch("8").intern();
    ObjectIdentifier pkcs9Entry9 = pkcs9Root.branch("9").intern();
    ObjectIdentifier pkcs9Entry13 = pkcs9Root.branch("13").intern();
    ObjectIdentifier pkcs9Entry14 = pkcs9Root.branch("14").intern();
    ObjectIdentifier pkcs9Entry15 = pkcs9Root.branch("15").intern();
    ObjectIdentifier pkcs9Entry16 = pkcs9Root.branch("16").intern();
    ObjectIdentifier pkcs9Entry20 = pkcs9Root.branch("20").intern();
    ObjectIdentifier pkcs9Entry21 = pkcs9Root.branch("21").intern();
    /**
     * The string "22.1" adds two arcs in one call and gives 1.2.840.113549.1.9.22.1.
     * pkcs9Entry22Child1 below has the same arcs but comes from a separate call and goes through
     * intern().
     */
    ObjectIdentifier pkcs9Entry22Dot1 = pkcs9Root.branch("22.1");

    ObjectIdentifier pkcs9Entry22 = pkcs9Root.branch("22");
    ObjectIdentifier pkcs9Entry22Child1 = pkcs9Entry22.branch("1").intern();
    ObjectIdentifier pkcs9Entry22Child2 = pkcs9Entry22.branch("2").intern();

    ObjectIdentifier pkcs9Entry23 = pkcs9Root.branch("23");
    ObjectIdentifier pkcs9Entry23Child1 = pkcs9Entry23.branch("1").intern();

    ObjectIdentifier pkcs9Entry52 = pkcs9Root.branch("52").intern();

    /**
     * Each call here adds two arcs, giving 1.2.840.113549.1.9.15.1 through
     * 1.2.840.113549.1.9.15.3.
     */
    ObjectIdentifier pkcs9Entry15Dot1 = pkcs9Root.branch("15.1");
    ObjectIdentifier pkcs9Entry15Dot2 = pkcs9Root.branch("15.2");
    ObjectIdentifier pkcs9Entry15Dot3 = pkcs9Root.branch("15.3");

    /**
     * This is a literal that sits under the 1.9.16 arc of pkcs9Entry16 but is not derived from it,
     * so editing pkcs9Root does not move it.
     */
    ObjectIdentifier smimeRoot = new ObjectIdentifier("1.2.840.113549.1.9.16.1");
    ObjectIdentifier smimeEntry2 = smimeRoot.branch("2");
    ObjectIdentifier smimeEntry4 = smimeRoot.branch("4");
    ObjectIdentifier smimeEntry9 = smimeRoot.branch("9");
    ObjectIdentifier smimeEntry23 = smimeRoot.branch("23");
    ObjectIdentifier smimeEntry31 = smimeRoot.branch("31");

    /**
     * This must stay below pkcs9Entry16. The next two branch from Child3, not from pkcs9Entry16,
     * giving 1.2.840.113549.1.9.16.3.9 and 1.2.840.113549.1.9.16.3.14.
     */
    ObjectIdentifier pkcs9Entry16Child3 = pkcs9Entry16.branch("3");
    ObjectIdentifier pkcs9Entry16Child9 = pkcs9Entry16Child3.branch("9");
    ObjectIdentifier pkcs9Entry16Child14 = pkcs9Entry16Child3.branch("14");

    ObjectIdentifier smimeCapabilities = new ObjectIdentifier("1.2.840.113549.1.9.16.6");
    ObjectIdentifier smimeCapabilitiesChild1 = smimeCapabilities.branch("1");
    ObjectIdentifier smimeCapabilitiesChild2 = smimeCapabilities.branch("2");
    ObjectIdentifier smimeCapabilitiesChild3 = smimeCapabilities.branch("3");
    ObjectIdentifier smimeCapabilitiesChild4 = smimeCapabilities.branch("4");
    ObjectIdentifier smimeCapabilitiesChild5 = smimeCapabilities.branch("5");
    ObjectIdentifier smimeCapabilitiesChild6 = smimeCapabilities.branch("6");

    ObjectIdentifier smimeAttributes = new ObjectIdentifier("1.2.840.113549.1.9.16.2");
    ObjectIdentifier smimeAttributesChild1 = smimeAttributes.branch("1");
    ObjectIdentifier smimeAttributesChild4 = smimeAttributes.branch("4");
    ObjectIdentifier smimeAttributesChild5 = smimeAttributes.branch("5");
    ObjectIdentifier smimeAttributesChild10 = smimeAttributes.branch("10");
    ObjectIdentifier smimeAttributesChild11 = smimeAttributes.branch("11");
    ObjectIdentifier smimeAttributesChild12 = smimeAttributes.branch("12");
    ObjectIdentifier smimeAttributesChild47 = smimeAttributes.branch("47");
    ObjectIdentifier smimeAttributesChild7 = smimeAttributes.branch("7");
    ObjectIdentifier smimeAttributesChild14 = smimeAttributes.branch("14");
    ObjectIdentifier smimeAttributesChild15 = smimeAttributes.branch("15");
    ObjectIdentifier smimeAttributesChild16 = smimeAttributes.branch("16");
    ObjectIdentifier smimeAttributesChild17 = smimeAttributes.branch("17");
    ObjectIdentifier smimeAttributesChild18 = smimeAttributes.branch("18");
    ObjectIdentifier smimeAttributesChild19 = smimeAttributes.branch("19");
    ObjectIdentifier smimeAttributesChild20 = smimeAttributes.branch("20");
    ObjectIdentifier smimeAttributesChild21 = smimeAttributes.branch("21");
    ObjectIdentifier smimeAttributesChild22 = smimeAttributes.branch("22");
    ObjectIdentifier smimeAttributesChild23 = smimeAttributes.branch("23");
    ObjectIdentifier smimeAttributesChild24 = smimeAttributes.branch("24");
    ObjectIdentifier smimeAttributesChild25 = smimeAttributes.branch("25");
    ObjectIdentifier smimeAttributesChild26 = smimeAttributes.branch("26");
    ObjectIdentifier smimeAttributesChild27 = smimeAttributes.branch("27");
    ObjectIdentifier smimeAttributesChild37 = smimeAttributes.branch("37");
    ObjectIdentifier smimeAttributesChild38 = smimeAttributes.branch("38");
    ObjectIdentifier smimeAttributesChild54 = smimeAttributes.branch("54");
    ObjectIdentifier smimeAttributesChild43 = smimeAttributes.branch("43");
    ObjectIdentifier smimeAttributesChild40 = smimeAttributes.branch("40");
    /**
     * Each alias holds the same reference as its Child field, so == between the pair is always
     * true.
     */
    ObjectIdentifier smimeAttributesAlias15 = smimeAttributesChild15;
    ObjectIdentifier smimeAttributesAlias16 = smimeAttributesChild16;
    ObjectIdentifier smimeAttributesAlias17 = smimeAttributesChild17;
    ObjectIdentifier smimeAttributesAlias19 = smimeAttributesChild19;

    ObjectIdentifier smimeCapabilitiesExt1 = new ObjectIdentifier("1.2.840.113549.1.9.16.5.1");
    ObjectIdentifier smimeCapabilitiesExt2 = new ObjectIdentifier("1.2.840.113549.1.9.16.5.2");

    ObjectIdentifier pkcs12Root = new ObjectIdentifier("1.2.840.113549.1.12");
    /**
     * The string "10.1" adds two arcs, so pkcs12Bags is 1.2.840.113549.1.12.10.1 and its children
     * end in .10.1.1 to .10.1.6.
     */
    ObjectIdentifier pkcs12Bags = pkcs12Root.branch("10.1");
    ObjectIdentifier pkcs12BagsChild1 = pkcs12Bags.branch("1");
    ObjectIdentifier pkcs12BagsChild2 = pkcs12Bags.branch("2");
    ObjectIdentifier pkcs12BagsChild3 = pkcs12Bags.branch("3");
    ObjectIdentifier pkcs12BagsChild4 = pkcs12Bags.branch("4");
    ObjectIdentifier pkcs12BagsChild5 = pkcs12Bags.branch("5");
    ObjectIdentifier pkcs12BagsChild6 = pkcs12Bags.branch("6");
    ObjectIdentifier pkcs12Pbe = pkcs12Root.branch("1");
    ObjectIdentifier pkcs12PbeChild1 = pkcs12Pbe.branch("1");
    ObjectIdentifier pkcs12PbeChild2 = pkcs12Pbe.branch("2");
    ObjectIdentifier pkcs12PbeChild3 = pkcs12Pbe.branch("3");
    ObjectIdentifier pkcs12PbeChild4 = pkcs12Pbe.branch("4");
    ObjectIdentifier pkcs12PbeChild5 = pkcs12Pbe.branch("5");
    ObjectIdentifier pkcs12PbeChild6 = pkcs12Pbe.branch("6");
    /**
     * This is a second branch("6") call rather than an assignment from pkcs12PbeChild6. Unlike the
     * smimeAttributes aliases, it is not guaranteed to be the same reference.
     */
    ObjectIdentifier pkcs12PbeChild6Alias = pkcs12Pbe.branch("6");

    /**
     * These literals use the same 1.2.840.113549.1.9.16.3 prefix as pkcs9Entry16Child3. Their
     * order is not numeric, which does not matter here.
     */
    ObjectIdentifier smimeAlgChild6 = new ObjectIdentifier("1.2.840.113549.1.9.16.3.6");
    ObjectIdentifier smimeAlgChild7 = new ObjectIdentifier("1.2.840.113549.1.9.16.3.7");
    ObjectIdentifier smimeAlgChild5 = new ObjectIdentifier("1.2.840.113549.1.9.16.3.5");
    ObjectIdentifier smimeAlgChild10 = new ObjectIdentifier("1.2.840.113549.1.9.16.3.10");
}
