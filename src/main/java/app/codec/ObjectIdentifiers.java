/*
 * Declares a tree of object identifiers as Version constants. Six are built from full dotted
 * strings with new Version. Every other one is derived from an earlier constant by branch with a
 * short suffix, so each group, such as the twenty ecdsaAlg entries or the eight ansiX942Dh
 * entries, hangs off one parent. CryptoAlgorithmSets uses x963Param2, x963Param3 and x963Param16
 * when filling its identifier sets.
 */
package app.codec;

public interface ObjectIdentifiers
{
    /**
     * Root of the ansiX962 group. Interface fields are initialized in declaration order, so a
     * parent must stay above every constant that branches from it, or branch would be called on
     * null.
     */
    public static final Version ansiX962 = new Version("1.2.840.10045");
    public static final Version ansiX962KeyType = ObjectIdentifiers.ansiX962.branch("1");
    public static final Version ansiX962Signature = ObjectIdentifiers.ansiX962KeyType.branch("1");
    public static final Version ansiX962PublicKey = ObjectIdentifiers.ansiX962KeyType.branch("2");
    /**
     * Takes a two-part suffix, so it sits two levels below ansiX962PublicKey. The next two lines
     * do the same.
     */
    public static final Version ansiX962PrimeField = ObjectIdentifiers.ansiX962PublicKey.branch("3.1");
    public static final Version ansiX962Characteristic = ObjectIdentifiers.ansiX962PublicKey.branch("3.2");
    public static final Version ansiX962Basis = ObjectIdentifiers.ansiX962PublicKey.branch("3.3");
    /**
     * Parent of ansiX962Curve1 and ansiX962Curve3, which are declared apart with
     * ansiX962FieldTypes between them.
     */
    public static final Version ansiX962Curves = ObjectIdentifiers.ansiX962.branch("4");
    public static final Version ansiX962Curve1 = ObjectIdentifiers.ansiX962Curves.branch("1");
    public static final Version ansiX962FieldTypes = ObjectIdentifiers.ansiX962.branch("2");
    public static final Version ansiX962PrimeFieldType = ObjectIdentifiers.ansiX962FieldTypes.branch("1");
    public static final Version ansiX962Curve3 = ObjectIdentifiers.ansiX962Curves.branch("3");
    /**
     * These four branch from ansiX962Curve3, not from ansiX962Curves directly.
     */
    public static final Version ansiX962C2Curve1 = ObjectIdentifiers.ansiX962Curve3.branch("1");
    public static final Version ansiX962C2Curve2 = ObjectIdentifiers.ansiX962Curve3.branch("2");
    public static final Version ansiX962C2Curve3 = ObjectIdentifiers.ansiX962Curve3.branch("3");
    public static final Version ansiX962C2Curve4 = ObjectIdentifiers.ansiX962Curve3.branch("4");
    public static final Version ansiX962SignatureTypes = ObjectIdentifiers.ansiX962.branch("3");
    /**
     * Parent of ecdsaAlg1 to ecdsaAlg20, whose suffixes run 1 to 20, matching their names.
     */
    public static final Version ansiX962SignatureAlgs = ObjectIdentifiers.ansiX962SignatureTypes.branch("0");
    public static final Version ecdsaAlg1 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("1");
    public static final Version ecdsaAlg2 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("2");
    public static final Version ecdsaAlg3 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("3");
    public static final Version ecdsaAlg4 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("4");
    public static final Version ecdsaAlg5 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("5");
    public static final Version ecdsaAlg6 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("6");
    public static final Version ecdsaAlg7 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("7");
    public static final Version ecdsaAlg8 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("8");
    public static final Version ecdsaAlg9 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("9");
    public static final Version ecdsaAlg10 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("10");
    public static final Version ecdsaAlg11 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("11");
    public static final Version ecdsaAlg12 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("12");
    public static final Version ecdsaAlg13 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("13");
    public static final Version ecdsaAlg14 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("14");
    public static final Version ecdsaAlg15 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("15");
    public static final Version ecdsaAlg16 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("16");
    public static final Version ecdsaAlg17 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("17");
    public static final Version ecdsaAlg18 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("18");
    public static final Version ecdsaAlg19 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("19");
    public static final Version ecdsaAlg20 = ObjectIdentifiers.ansiX962SignatureAlgs.branch("20");
    /**
     * Second child of ansiX962SignatureTypes, beside ansiX962SignatureAlgs, and parent of sigKey1
     * to sigKey7.
     */
    public static final Version ansiX962SignatureKeys = ObjectIdentifiers.ansiX962SignatureTypes.branch("1");
    public static final Version sigKey1 = ObjectIdentifiers.ansiX962SignatureKeys.branch("1");
    public static final Version sigKey2 = ObjectIdentifiers.ansiX962SignatureKeys.branch("2");
    public static final Version sigKey3 = ObjectIdentifiers.ansiX962SignatureKeys.branch("3");
    public static final Version sigKey4 = ObjectIdentifiers.ansiX962SignatureKeys.branch("4");
    public static final Version sigKey5 = ObjectIdentifiers.ansiX962SignatureKeys.branch("5");
    public static final Version sigKey6 = ObjectIdentifiers.ansiX962SignatureKeys.branch("6");
    public static final Version sigKey7 = ObjectIdentifiers.ansiX962SignatureKeys.branch("7");
    /**
     * Standalone full identifiers: no other constant here branches from them.
     */
    public static final Version dsaParameter = new Version("1.2.840.10040.4.1");
    public static final Version dsaSha1Signature = new Version("1.2.840.10040.4.3");
    /**
     * Parent of the three x963Param constants, whose suffixes are not consecutive: 2, 3 and 16.
     */
    public static final Version x963Root = new Version("1.3.133.16.840.63.0");
    public static final Version x963Param2 = ObjectIdentifiers.x963Root.branch("2");
    public static final Version x963Param3 = ObjectIdentifiers.x963Root.branch("3");
    public static final Version x963Param16 = ObjectIdentifiers.x963Root.branch("16");
    public static final Version ansiX942 = new Version("1.2.840.10046");
    /**
     * Uses a two-part suffix like the ansiX962 field constants above.
     */
    public static final Version ansiX942Number = ObjectIdentifiers.ansiX942.branch("2.1");
    public static final Version ansiX942Algorithms = ObjectIdentifiers.ansiX942.branch("3");
    /**
     * First of eight children of ansiX942Algorithms, with suffixes 1 to 8.
     */
    public static final Version ansiX942Dh1 = ObjectIdentifiers.ansiX942Algorithms.branch("1");
    public static final Version ansiX942Dh2 = ObjectIdentifiers.ansiX942Algorithms.branch("2");
    public static final Version ansiX942Dh3 = ObjectIdentifiers.ansiX942Algorithms.branch("3");
    public static final Version ansiX942Dh4 = ObjectIdentifiers.ansiX942Algorithms.branch("4");
    public static final Version ansiX942Dh5 = ObjectIdentifiers.ansiX942Algorithms.branch("5");
    public static final Version ansiX942Dh6 = ObjectIdentifiers.ansiX942Algorithms.branch("6");
    public static final Version ansiX942Dh7 = ObjectIdentifiers.ansiX942Algorithms.branch("7");
    public static final Version ansiX942Dh8 = ObjectIdentifiers.ansiX942Algorithms.branch("8");
    /**
     * A root separate from x963Root. x963Sec1 branches from it and is in turn the parent of
     * x963Sec11 and x963Sec12.
     */
    public static final Version x963Sec = new Version("1.3.133.16.840.9.44");
    public static final Version x963Sec1 = ObjectIdentifiers.x963Sec.branch("1");
    public static final Version x963Sec11 = ObjectIdentifiers.x963Sec1.branch("1");
    public static final Version x963Sec12 = ObjectIdentifiers.x963Sec1.branch("2");
}
