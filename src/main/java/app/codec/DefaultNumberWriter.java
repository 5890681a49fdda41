/*
 * Supplies the English words that AbstractNumberWriter puts together into cardinal and ordinal
 * numbers. The word arrays reach the base class through the primary (cardinal) and secondary
 * (ordinal) getters. The append callbacks decide where an ordinal form replaces a cardinal one:
 * only the last word of an ordinal number takes it.
 */
package app.codec;

/**
 * Writes English number words; the writer for every locale without a language of its own.
 */
final class DefaultNumberWriter extends AbstractNumberWriter {
    /**
     * ONES runs from one to nineteen and TENS from twenty to ninety, with ORDINAL_ONES and
     * ORDINAL_TENS in the same order.
     */
    private static final String[] ONES = {"one", "two", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
            "eighteen", "nineteen"};
    private static final String[] ORDINAL_ONES = {"first", "second", "third", "fourth", "fifth", "sixth",
            "seventh", "eighth", "ninth", "tenth", "eleventh", "twelfth", "thirteenth", "fourteenth",
            "fifteenth", "sixteenth", "seventeenth", "eighteenth", "nineteenth"};
    private static final String[] TENS = {"twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty",
            "ninety"};
    private static final String[] ORDINAL_TENS = {"twentieth", "thirtieth", "fortieth", "fiftieth", "sixtieth",
            "seventieth", "eightieth", "ninetieth"};
    private static final String[] SCALES = {"thousand", "million", "billion"};

    @Override
    void appendHundred(StringBuilder builder, int hundreds, boolean cardinal, boolean hasRemainder,
            boolean separated, boolean scaleGroup, boolean cardinalNumber, IntList groups, int pos) {
        // The hundreds digit is always cardinal. Ordinal 200 gives "two hundredth", while 201
        // keeps "hundred" because hasRemainder is set.
        appendSpaced(builder, wordForOnes(hundreds, true), true);
        // Only a hundred that ends an ordinal takes the ordinal form: "two hundredth".
        appendSpaced(builder, cardinal || hasRemainder ? "hundred" : "hundredth", true);
    }

    @Override
    protected void appendTensAndOnes(StringBuilder builder, int tens, int ones, int hundreds, boolean cardinal,
            boolean separated, boolean scaleGroup, boolean cardinalNumber, IntList groups, int pos) {
        // The tens stay cardinal in an ordinal: "twenty-first".
        appendSpaced(builder, wordForTens(tens, true) + getHyphen() + wordForOnes(ones, cardinal), true);
    }

    @Override
    String getScaleWord(int scale, boolean cardinal, int groupValue, IntList groups) {
        // Scale words never take an ordinal form here, since the cardinal flag is ignored; scale 1
        // gives "thousand" and 3 gives "billion", and only 1 to 3 are in the array.
        return SCALES[scale - 1];
    }

    @Override
    String conjunction() {
        return "and";
    }

    @Override
    String getZeroWord(boolean cardinal) {
        // The only ordinal this writer spells without the suffix or arrays.
        return cardinal ? "zero" : "zeroth";
    }

    @Override
    protected String[] getSecondaryNames() {
        return ORDINAL_TENS;
    }

    @Override
    protected String[] getPrimaryNames() {
        return TENS;
    }

    @Override
    protected String[] getSecondaryOnes() {
        return ORDINAL_ONES;
    }

    @Override
    protected String[] getPrimaryOnes() {
        return ONES;
    }

    @Override
    boolean allowsOneUnit() {
        return true;
    }

    @Override
    protected String getOrdinalSuffix() {
        return "th";
    }
}
