/*
 * Supplies the Portuguese words and connectors that an AbstractNumberWriter uses to spell numbers.
 * It provides cardinal words for 1 to 19, tens from twenty upward and hundreds, each with an
 * ordinal counterpart. It also provides the scale words mil, milhão and bilião, pluralizing the
 * last two. Tens and units are joined with " e ", and zero is always "zero".
 */
package app.codec;

final class PortugueseNumberWords extends AbstractNumberWriter
{
    /**
     * Index 0 holds one, so a value n maps to units[n - 1]; the array covers 1 to 19.
     */
    private static String[] units = {"um", "dois", "três", "quatro", "cinco", "seis",
        "sete", "oito", "nove", "dez", "onze", "doze", "treze", "catorze", "quinze",
        "dezasseis", "dezassete", "dezoito", "dezanove"};

    private static String[] ordinals = {"primeiro", "segundo", "terceiro", "quarto", "quinto", "sexto",
        "sétimo", "oitavo", "nono", "décimo", "décimo primeiro", "décimo segundo", "décimo terceiro",
        "décimo quarto", "décimo quinto", "décimo sexto", "décimo sétimo", "décimo oitavo", "décimo nono"};

    /**
     * Index 0 is twenty, so tens[k] spells 20 + 10k; ordinalTens lines up the same way.
     */
    private static String[] tens = {"vinte", "trinta", "quarenta", "cinquenta", "sessenta",
        "setenta", "oitenta", "noventa"};
    private static String[] ordinalTens = {"vigésimo", "trigésimo", "quadragésimo", "quinquagésimo",
        "sexagésimo", "septuagésimo", "octagésimo", "nonagésimo"};

    private static String[] hundreds = {"cento", "duzentos", "trezentos", "quatrocentos",
        "quinhentos", "seiscentos", "setecentos", "oitocentos", "novecentos"};
    private static String[] ordinalHundreds = {"centésimo", "ducentésimo", "tricentésimo", "quadrigentésimo",
        "quingentésimo", "seiscentésimo", "septigentésimo", "octigentésimo", "nongentésimo"};

    /**
     * Indexed by unitIndex - 1: 1 gives mil, 2 gives milhão and 3 gives bilião.
     */
    private static String[] bigUnits = {"mil", "milhão", "bilião"};

    @Override
    final String getScaleWord(int unitIndex, boolean usesMasculine, int i, IntList groups)
    {
        // A count above one turns milhão into milhões and bilião into biliões.
        if (i > 1 && unitIndex > 1) {
            // For example, i of 3 with unitIndex 2 gives "milhões". unitIndex 1 is never
            // pluralized, so mil stays "mil".
            return unitIndex == 2 ? "milhões" : "biliões";
        }
        return bigUnits[unitIndex - 1];
    }

    @Override
    protected final String[] getPrimaryNames() {
        return tens;
    }

    @Override
    protected final String[] getSecondaryOnes() {
        return ordinals;
    }

    @Override
    protected final String[] getSecondaryNames() {
        return ordinalTens;
    }

    @Override
    protected final String[] getPrimaryOnes() {
        return units;
    }

    @Override
    final void appendHundred(StringBuilder builder, int value, boolean flag2, boolean usesMasculine, boolean flag4, boolean lastItem, boolean flag6, IntList bigUnits, int bigUnitIndex) {
        // "cem" is used only when usesMasculine is false, value is 1 and flag2 is true.
        boolean isSpecialCase = !usesMasculine && (value == 1 && flag2);
        if (isSpecialCase) {
            appendSpaced(builder, "cem", true);
            return;
        }

        String[] masculineWords = hundreds;
        int index = value - 1;
        String masculineForm = masculineWords[index];
        String feminineForm = ordinalHundreds[index];
        // flag2 true picks from hundreds and false picks from ordinalHundreds, so value 3 gives
        // "trezentos" or "tricentésimo". With usesMasculine true, value 1 and flag2 true give
        // "cento".
        String word = flag2 ? masculineForm : feminineForm;
        appendSpaced(builder, word, flag2);
    }

    @Override
    protected final String getHyphen() {
        // Hyphen and separator both carry spaces around "e", while conjunction returns the bare
        // word.
        return " e ";
    }

    @Override
    final String conjunction() {
        return "e";
    }

    @Override
    protected final String getSeparator() {
        return " e ";
    }

    @Override
    protected final String getOrdinalSuffix() {
        return "ésimo";
    }

    @Override
    final boolean allowsOneUnit() {
        // Returns false for this language.
        return false;
    }

    @Override
    final String getZeroWord(boolean flag) {
        // The flag is ignored; zero is always spelled "zero".
        return "zero";
    }
}
