/*
 * Spells numbers in French words for the hooks of the base number writer: appendRemainder covers 0
 * to 99, appendHundred the hundreds digit, and getScaleWord mille, million and milliard. Values up
 * to 69 come from the unit and tens tables. Values from 70 to 99 are built on soixante and
 * quatre-vingt. Only the final word of a compound takes the ordinal form. The four table getters
 * throw instead of returning arrays.
 */
package app.codec;

final class FrenchTextualNumber
    extends AbstractNumberWriter
{
    private static String[] UNITS = {"un", "deux", "trois", "quatre", "cinq", "six", "sept", "huit", "neuf", "dix", "onze", "douze", "treize", "quatorze", "quinze", "seize"};
    private static String[] ORDINAL_UNITS = {"unième", "deuxième", "troisième", "quatrième", "cinquième", "sixième", "septième", "huitième", "neuvième", "dixième", "onzième", "douzième", "treizième", "quatorzième", "quinzième", "seizième"};

    private static String[] TENS = {"dix", "vingt", "trente", "quarante", "cinquante", "soixante"};
    private static String[] ORDINAL_TENS = {"dixième", "vingtième", "trentième", "quarantième", "cinquantième", "soixantième"};

    private static String[] LARGE_UNITS = {"mille", "million", "milliard"};

    /**
     * Valid for 1 to 16 only; any other value throws ArrayIndexOutOfBoundsException.
     */
    private static String unitWord(int oneToSixteen, boolean cardinal)
    {
        return cardinal ? UNITS[oneToSixteen - 1] : ORDINAL_UNITS[oneToSixteen - 1];
    }

    private static String tensWord(int oneToSix, boolean cardinal)
    {
        return cardinal ? TENS[oneToSix - 1] : ORDINAL_TENS[oneToSix - 1];
    }

    /**
     * Gives " et " only when the tens value is at most 7 and the unit is 1, as in vingt et un or,
     * with 7 passed for the seventies, soixante et onze; 81 has tens 8 and so gets a hyphen.
     */
    private static String tensJoiner(int oneToSix, int oneToNine)
    {
        String result;

        if (oneToSix > 7 || oneToNine != 1)
            result = "-";
        else
            result = " et ";

        return result;
    }

    private static String numberWord(int oneToNinetyNine, boolean cardinal)
    {
        String result;

        int tens;
        int units;

        if (oneToNinetyNine <= 0)
        {
            result = "";
        }
        else if (oneToNinetyNine < 17)
        {
            result = unitWord(oneToNinetyNine, cardinal);
        }
        else if (oneToNinetyNine < 70)
        {
            // For 17 to 69: 45 splits into 4 and 5, giving "quarante-cinq". The tens word stays
            // cardinal, so the ordinal is "quarante-cinquième".
            tens = oneToNinetyNine / 10;
            units = oneToNinetyNine - tens * 10;

            if (units == 0)
                result = tensWord(tens, cardinal);
            else
                result = tensWord(tens, true) + tensJoiner(tens, units) + unitWord(units, cardinal);
        }
        else
        {
            // 70 and above yield an empty string here; appendRemainder builds those values itself.
            result = "";
        }

        return result;
    }

    @Override
    final void appendRemainder
    (
        final StringBuilder words,
        final int zeroToNinetyNine,
        final int position,
        final boolean frenchFm,
        final boolean singular5,
        final boolean singular6,
        final boolean capitalize,
        final IntList unitPlurality,
        final int magnitude
    )
    {
        int tens;
        int units;

        if (zeroToNinetyNine == 0)
            ;
        else
        {
            units = zeroToNinetyNine;
            tens = units / 10;
            units -= tens * 10;

            if (zeroToNinetyNine < 70)
            {
                // 1 becomes "premier" only when all three flags are false; otherwise numberWord is
                // cardinal exactly when frenchFm is set.
                if (zeroToNinetyNine == 1 && (!frenchFm) && (!singular5) && (!singular6))
                    appendSpaced(words, "premier", true);
                else
                    appendSpaced(words, numberWord(zeroToNinetyNine, frenchFm), true);
            }
            else if (zeroToNinetyNine < 80)
                appendSpaced(words, tensWord(6, true) + tensJoiner(7, units) + numberWord(zeroToNinetyNine - 60, frenchFm), true);
            else if (zeroToNinetyNine == 80)
                appendSpaced(words, capitalize ? "quatre-vingts" : (singular6 ? "quatre-vingt" : "quatre-vingtième"), true);
            else
                appendSpaced(words, "quatre-vingt" + tensJoiner(tens, units) + numberWord(zeroToNinetyNine - 80, frenchFm), true);
        }
    }

    @Override
    final void appendHundred
    (
        final StringBuilder words,
        final int oneToNine,
        final boolean frenchFm,
        final boolean singular5,
        final boolean singular6,
        final boolean totalParts,
        final boolean capitalize,
        final IntList unitPlurality,
        final int magnitude
    )
    {
        // The digit word comes first only for 2 to 9. When frenchFm or singular5 is set, the word
        // is cent for 1 or with singular5, and cents otherwise, so 300 gives "trois cents". With
        // neither flag set, the word is centième.
        boolean fem = frenchFm || singular5;

        if (oneToNine != 1)
            appendSpaced(words, unitWord(oneToNine, true), true);

        appendSpaced(words, fem ? ((oneToNine == 1 || singular5) ? "cent" : "cents") : "centième", true);
    }

    @Override
    final String getScaleWord(int oneToSix, boolean frenchFm, int total, final IntList unitPlurality)
    {
        // Depends only on oneToSix: 1 gives mille, 2 million, 3 milliard; any other value throws.
        return LARGE_UNITS[oneToSix - 1];
    }

    @Override
    final void appendZero(final StringBuilder words)
    {
        // Needs a non-empty builder, since charAt(-1) throws. A trailing e, as in "onze", is
        // dropped before the base appendZero runs.
        if (words.charAt(words.length() - 1) == 'e')
            words.setLength(words.length() - 1);

        super.appendZero(words);
    }

    @Override
    protected final String[] getPrimaryOnes()
    {
        throw new UnsupportedOperationException("The CardinalFirst19 property not actual for FrenchTextualNumber");
    }

    @Override
    protected final String[] getPrimaryNames()
    {
        throw new UnsupportedOperationException("The CardinalTens property not actual for FrenchTextualNumber");
    }

    @Override
    protected final String[] getSecondaryOnes()
    {
        throw new UnsupportedOperationException("The OrdinalFirst19 property not actual for FrenchTextualNumber");
    }

    @Override
    protected final String[] getSecondaryNames()
    {
        throw new UnsupportedOperationException("The OrdinalTens property not actual for FrenchTextualNumber");
    }

    @Override
    protected final String getOrdinalSuffix()
    {
        return "ième";
    }

    @Override
    final boolean allowsOneUnit()
    {
        return false;
    }

    @Override
    final String getZeroWord(boolean frenchFm)
    {
        return "zéro";
    }

    @Override
    final String conjunction()
    {
        return "et";
    }
}
