/*
 * Defines a fixed table of integer codes: code1 through code55 hold the values 1 to 55, and the
 * named constants reuse some of those values for particular data kinds, such as BOOLEAN at 14 and
 * URI_TYPE at 29. The static initializer assigns every numbered code and then gathers them into a
 * private array, which getCodeOrder hands out as a copy so callers cannot alter the shared table.
 */
package app.codec;

/**
 * Declared final with a private constructor, so it serves only as a holder for the codes.
 */
public final class CodeTable {
    /**
     * Each codeN equals N. Because these are assigned in the static block rather than at
     * declaration, they are not compile-time constants: other classes read them at run time and
     * cannot use them as switch case labels, unlike the named constants below, which can be used
     * that way.
     */
    public static final int code1;
    public static final int code2;
    public static final int code3;
    public static final int code4;
    public static final int code5;
    public static final int code6;
    public static final int code7;
    public static final int code8;
    public static final int code9;
    public static final int code10;
    public static final int code11;
    public static final int code12;
    public static final int code13;
    public static final int code14;
    public static final int code15;
    public static final int code16;
    public static final int code17;
    public static final int code18;
    public static final int code19;
    public static final int code20;
    public static final int code21;
    public static final int code22;
    public static final int code23;
    public static final int code24;
    public static final int code25;
    public static final int code26;
    public static final int code27;
    public static final int code28;
    public static final int code29;
    public static final int code30;
    public static final int code31;
    public static final int code32;
    public static final int code33;
    public static final int code34;
    public static final int code35;
    public static final int code36;
    public static final int code37;
    public static final int code38;
    public static final int code39;
    public static final int code40;
    public static final int code41;
    public static final int code42;
    public static final int code43;
    public static final int code44;
    public static final int code45;
    public static final int code46;
    public static final int code47;
    public static final int code48;
    public static final int code49;
    public static final int code50;
    public static final int code51;
    public static final int code52;
    public static final int code53;
    public static final int code54;
    public static final int code55;
    /**
     * Holds code1 to code55 in ascending order, so the code with value v sits at index v - 1; for
     * example BOOLEAN, 14, is at index 13 and code55 at index 54.
     */
    private static final int[] codeOrder;
    /** Boolean values. */
    public static final int BOOLEAN = 14;
    /** Signed 8-bit integers. */
    public static final int BYTE_TYPE = 47;
    /** Calendar dates. */
    public static final int DATE = 21;
    /** Any integer. */
    public static final int INTEGER = 41;
    /** 64-bit integers. */
    public static final int LONG = 44;
    /** 32-bit integers. */
    public static final int integerCode = 45;
    /** Character strings. */
    public static final int stringTag = 13;
    /** Strings with line breaks and tabs replaced by spaces. */
    public static final int unaryStringTag = 32;
    /** The collapsing white-space facet of token-like strings. */
    public static final int STRING_WHITE_SPACE = 2;
    /** Values not typed further than atomic. */
    public static final int constantValueCode = 12;
    /** URIs. */
    public static final int URI_TYPE = 29;


    // Returns a copy of all code values in ascending order.
    public static int[] getCodeOrder() {
        // clone gives a fresh 55-element array on each call, so a caller that sorts or overwrites
        // its result leaves the table and other callers untouched.
        return codeOrder.clone();
    }

    private CodeTable() {
    }

    static {
        // The numbered codes must be assigned before the array below is built, since it reads
        // them; Java's definite-assignment rules would reject reading them earlier.
        code1 = 1;
        code2 = 2;
        code3 = 3;
        code4 = 4;
        code5 = 5;
        code6 = 6;
        code7 = 7;
        code8 = 8;
        code9 = 9;
        code10 = 10;
        code11 = 11;
        code12 = 12;
        code13 = 13;
        code14 = 14;
        code15 = 15;
        code16 = 16;
        code17 = 17;
        code18 = 18;
        code19 = 19;
        code20 = 20;
        code21 = 21;
        code22 = 22;
        code23 = 23;
        code24 = 24;
        code25 = 25;
        code26 = 26;
        code27 = 27;
        code28 = 28;
        code29 = 29;
        code30 = 30;
        code31 = 31;
        code32 = 32;
        code33 = 33;
        code34 = 34;
        code35 = 35;
        code36 = 36;
        code37 = 37;
        code38 = 38;
        code39 = 39;
        code40 = 40;
        code41 = 41;
        code42 = 42;
        code43 = 43;
        code44 = 44;
        code45 = 45;
        code46 = 46;
        code47 = 47;
        code48 = 48;
        code49 = 49;
        code50 = 50;
        code51 = 51;
        code52 = 52;
        code53 = 53;
        code54 = 54;
        code55 = 55;

        // Listing the fields in numeric order is what makes the array ascending; a code inserted
        // out of place would break the ordering getCodeOrder depends on.
        codeOrder = new int[]{
                code1, code2, code3, code4, code5,
                code6, code7, code8, code9, code10,
                code11, code12, code13, code14, code15,
                code16, code17, code18, code19, code20,
                code21, code22, code23, code24, code25,
                code26, code27, code28, code29, code30,
                code31, code32, code33, code34, code35,
                code36, code37, code38, code39, code40,
                code41, code42, code43, code44, code45,
                code46, code47, code48, code49, code50,
                code51, code52, code53, code54, code55
        };
    }
}
