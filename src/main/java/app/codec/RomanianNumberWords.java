/*
 * Supplies Romanian number words to the AbstractNumberWriter framework by overriding its hooks.
 * The hooks cover the unit and tens word tables, the thousand, million and billion scale words,
 * hundreds, the tens-and-ones joiner with "și", and ordinal leading and trailing forms. Special
 * forms such as "întâi", "optu", "o" and "un" are chosen in wordsBelowThousand and thousandPrefix
 * from the flags the framework passes in.
 */
package app.codec;

final class RomanianNumberWords extends AbstractNumberWriter {
    /**
     * Nineteen words for one through nineteen, in order. These serve as both the primary and the
     * secondary ones tables.
     */
    private static String[] unitNames = {
            "unu", "doi", "trei", "patru", "cinci", "\u0219ase", "\u0219apte", "opt",
            "nouă", "zece", "unsprezece", "doisprezece", "treisprezece",
            "paisprezece", "cincisprezece", "\u0219aisprezece", "\u0219aptesprezece",
            "optsprezece", "nouăsprezece"
    };
    /**
     * Eight words for twenty through ninety, in order, shared by the primary and secondary tens
     * tables.
     */
    private static String[] tensNames = {
            "douăzeci", "treizeci", "patruzeci", "cincizeci", "\u0219aizeci",
            "\u0219aptezeci", "optzeci", "nouăzeci"
    };
    
    /**
     * True only when pluralForm is false and count exceeds one. For example, count 5 gives true,
     * while count 1 or pluralForm true gives false.
     */
    private static boolean isPlural(int count, boolean pluralForm) {
        return !pluralForm && count > 1;
    }
    
    @Override
	final String getZeroWord(boolean pluralForm) {
        return "zero";
    }
    
    @Override
	final boolean allowsOneUnit() {
        return true;
    }
    
    private String wordsBelowThousand(int value, boolean pluralForm, boolean fractionPart,
            int preceding, boolean separate) {
        // A positive preceding count switches to the prefix forms. Otherwise, outside a fraction
        // part, 1 becomes "întâi" unless separate is set, and 8 becomes "optu".
        if (preceding > 0) {
            return thousandPrefix(value, pluralForm, preceding);
        }
        if (!fractionPart) {
            if (value == 1 && !separate) return "întâi";
            if (value == 8) return "optu";
        }
        return wordForOnes(value, pluralForm);
    }
    
    private String thousandPrefix(int value, boolean pluralForm, int preceding) {
        // For 1, "un" is used when preceding is at least two, otherwise "o". The number 2 becomes
        // "două", and other values fall back to wordForOnes.
        if (value == 1) return preceding >= 2 ? "un" : "o";
        if (value == 2) return "două";
        return wordForOnes(value, pluralForm);
    }
    
    @Override
	final String trailingWord(int exponent, boolean pluralForm) {
        // For example, exponent 5 with pluralForm false ends in "lea", while exponent 1000000 ends
        // in "ulea".
        if (isPlural(exponent, pluralForm)) {
            return exponent < 1000000 ? "lea" : "ulea";
        }
        return super.trailingWord(exponent, pluralForm);
    }
    
    @Override
	final void appendHundred(StringBuilder sb, int thousandIdx, boolean cardinalForm,
            boolean hundredths, boolean tenths, boolean space, boolean isNegative,
            IntList divisors, int separateBefore) {
        // thousandIdx is used as the hundreds count, with preceding 0. So 1 gives "o sută", 2
        // gives "două sute", and 3 gives wordForOnes(3) followed by "sute".
        appendSpaced(sb, thousandPrefix(thousandIdx, true, 0), true);
        appendSpaced(sb, thousandIdx == 1 ? "sută" : "sute", true);
    }
    
    @Override
	final String getScaleWord(int idx, boolean pluralForm, int value, IntList divisors) {
        switch (idx) {
            case 1: {
                // Only the last two digits choose the thousand word. For example, 1 or 101 gives
                // "mie", 2, 15 or 315 gives "mii", 100 or 25 gives "de mii".
                int rem = value % 100;
                return rem == 1 ? "mie" : ((rem != 0 && rem < 20) ? "mii" : "de mii");
            }
            // Millions and billions use a single fixed word whatever the value, and any index
            // outside 1 to 3 throws.
            case 2: return "milion";
            case 3: return "miliard";
            default: throw new IllegalArgumentException("Parameter name: thousandIndex");
        }
    }
    
    @Override
	protected final String[] getPrimaryNames() {
        return tensNames;
    }
    
    @Override
	protected final String[] getPrimaryOnes() {
        return unitNames;
    }
    
    @Override
	protected final void appendTensAndOnes(StringBuilder sb, int value, int totalCount, int position,
            boolean pluralForm, boolean isBoundary, boolean icent, boolean dec1,
            IntList divisors, int preceding) {
        // The ones part is built from totalCount with separate set to true, so "întâi" never
        // appears after the tens. "optu" still can when dec1 is false.
        appendWithSeparator(sb, wordForTens(value, pluralForm) + " \u0219i " + wordsBelowThousand(totalCount, pluralForm, dec1, 0, true),
                true, getSeparator());
    }
    
    @Override
	protected final void appendTensWord(StringBuilder sb, int totalCount, int position,
            boolean pluralForm, boolean isBoundary, boolean icent, boolean dec1,
            IntList divisors, int preceding) {
        appendSpaced(sb, wordForTens(totalCount, pluralForm), true);
    }
    
    @Override
	protected final void appendOnes(StringBuilder sb, int value, int position,
            boolean pluralForm, boolean isBoundary, boolean icent, boolean dec1,
            IntList divisors, int preceding) {
        appendWithSeparator(sb, wordsBelowThousand(value, pluralForm, dec1, preceding, isBoundary),
                true, getSeparator());
    }
    
    @Override
	final String conjunction() {
        return "\u015fi";
    }
    
    @Override
	final String leadingWord(int glyphIndex, boolean pluralForm) {
        // Uses the same test as trailingWord, putting "al " in front whenever isPlural holds.
        if (isPlural(glyphIndex, pluralForm)) {
            return "al ";
        }
        return super.leadingWord(glyphIndex, pluralForm);
    }
    
    @Override
	protected final String getSeparator() {
        return " ";
    }
    
    @Override
	protected final String[] getSecondaryNames() {
        return tensNames;
    }
    
    @Override
	protected final String[] getSecondaryOnes() {
        return unitNames;
    }
    
    @Override
	protected final String getAltSeparator() {
        return "";
    }
}
