/*
 * Fills in the Croatian spelling for AbstractNumberWriter, which drives the conversion and calls
 * these hooks for scale words, hundreds, tens and ones. Four static tables are filled once in the
 * static block. units and ordinals hold the cardinal and ordinal words for one to nineteen, and
 * tens and ordinalTens hold those for twenty to ninety. In getScaleWord, getZeroWord and
 * appendHundred a true flag selects the cardinal word. The hooks add grammatical agreement on top
 * of the words looked up through wordForOnes and wordForTens.
 */
package app.codec;

final class CroatianNumeralWriter extends AbstractNumberWriter {

    private static String[] ordinals;

    private static String[] ordinalTens;

    private static String[] tens;

    private static String[] units;

    @Override
    final String getScaleWord(int thousandIndex, boolean cardinal, int value, IntList cursor) {
        String newName;
        // Index 2 gives milijun and index 3 gives milijarda; any index other than 1 to 3 throws.
        if (thousandIndex != 1) {
            switch (thousandIndex) {
                case 2:
                    newName = "milijun";
                    break;
                case 3:
                    newName = "milijarda";
                    break;
                default:
                    throw new IllegalArgumentException("Parameter name: thousandIndex");
            }
        } else {
            int i = -1;
            // The thousand word agrees with the number in front of it when cardinal is true or
            // when isZeroPrefix is false for this cursor; otherwise the ordinal tisućiti is used.
            if (cardinal || !isZeroPrefix(cursor, thousandIndex)) {
                // This picks the number that governs agreement. It is the last digit, except for
                // endings 10 to 19, where the whole value is kept, and for round hundreds, where
                // the hundreds digit is used. For example, 21 gives 1 and tisuću, 13 stays 13 and
                // gives tisuća, and 300 gives 3 and tisuće.
                if (value % 100 != 0) {
                    if (value % 100 < 10 || value % 100 >= 20) {
                        i = value % 10;
                    } else {
                        i = value;
                    }
                } else {
                    i = value / 100;
                }
                // 1 takes tisuću and 2 to 4 take tisuće; 0, 5 to 9 and any kept teen or larger
                // value fall to tisuća.
                switch (i) {
                    case 1:
                        newName = "tisuću";
                        break;
                    case 2:
                    case 3:
                    case 4:
                        newName = "tisuće";
                        break;
                    default:
                        newName = "tisuća";
                }
            } else {
                newName = "tisućiti";
            }
        }
        return newName;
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
    protected final void appendTensAndOnes(StringBuilder builder, int word, int ordinary, int scale, boolean ordinal, boolean z, boolean largeScale, boolean z2, IntList positions, int index) {
        boolean last = true;
        // The tens word and the ones word are joined by getSeparator's space into one string, so
        // the pair is appended as a single piece.
        String text = specialTensWord(word, ordinal, z2);
        String str = getSeparator();
        appendWithSeparator(builder, text + str + wordForOnes(ordinary, ordinal), last, getSeparator());
    }

    @Override
    protected final void appendTensWord(StringBuilder builder, int word, int text, boolean separator, boolean z, boolean largeScale, boolean largeScale2, IntList positions, int index) {
        boolean last = true;
        appendSpaced(builder, specialTensWord(word, separator, largeScale2), last);
    }

    @Override
    protected final void appendOnes(StringBuilder builder, int word, int text, boolean str, boolean z, boolean largeScale, boolean str2, IntList positions, int position) {
        boolean last = true;
        // With a true flag and a nonzero position, 1 becomes jedna and 2 becomes dvije; every
        // other combination uses wordForOnes unchanged.
        String unit = str ? position != 0 ? word == 1 ? "jedna" : word == 2 ? "dvije" : wordForOnes(word, str) : wordForOnes(word, str) : wordForOnes(word, str);
        String text2 = unit;
        appendWithSeparator(builder, text2, last, getSeparator());
    }

    @Override
    final void appendHundred(StringBuilder builder, int word, boolean scale, boolean capitalized, boolean prepared, boolean para, boolean ends, IntList positions, int text) {
        String text3;
        // A hundreds digit of 1 writes only the hundred word, with no count word in front.
        // Otherwise 2 becomes dvje, and 6 becomes še when the cardinal sto follows, so 6 gives še
        // then sto.
        if (word != 1) {
            switch (word) {
                case 2:
                    text3 = "dvje";
                    break;
                case 6:
                    if (!scale && !capitalized) {
                        text3 = wordForOnes(word, true);
                        break;
                    } else {
                        text3 = "še";
                        break;
                    }
                default:
                    text3 = wordForOnes(word, true);
                    break;
            }
            String text4 = text3;
            appendSpaced(builder, text4, true);
        }
        // scale or capitalized selects the cardinal sto, otherwise the ordinal stoti; the
        // appendSpaced flag is true only for a bare hundred.
        String text5 = (scale || capitalized) ? "sto" : "stoti";
        appendSpaced(builder, text5, word == 1);
    }

    @Override // app.codec.AbstractNumberWriter
    final String conjunction() {
        return "i";
    }

    @Override
    protected final String getSeparator() {
        return " ";
    }

    @Override
    protected final String getAltSeparator() {
        return "";
    }

    @Override // app.codec.AbstractNumberWriter
    final String getZeroWord(boolean withDash) {
        // nula is the cardinal zero and nulti the ordinal.
        return withDash ? "nula" : "nulti";
    }

    @Override // app.codec.AbstractNumberWriter
    final boolean allowsOneUnit() {
        return false;
    }

    private String specialTensWord(int index, boolean unsigned, boolean shift) {
        // Only with unsigned true, shift false and index 3 is tridest returned instead of the
        // wordForTens result.
        return (unsigned && !shift && index == 3) ? "tridest" : wordForTens(index, unsigned);
    }

    static {
        // The tables for 1 to 19 hold 19 entries from index 0, so the word for n sits at n - 1.
        // The tens tables of 8 start at twenty, so the word for t times ten sits at t - 2, for
        // example devedeset at 7 for 90.
        String[] strArr = new String[19];
        strArr[0] = "jedan";
        strArr[1] = "dva";
        strArr[2] = "tri";
        strArr[3] = "četiri";
        strArr[4] = "pet";
        strArr[5] = "šest";
        strArr[6] = "sedam";
        strArr[7] = "osam";
        strArr[8] = "devet";
        strArr[9] = "deset";
        strArr[10] = "jedanaest";
        strArr[11] = "dvanaest";
        strArr[12] = "trinaest";
        strArr[13] = "četrnaest";
        strArr[14] = "petnaest";
        strArr[15] = "šesnaest";
        strArr[16] = "sedamnaest";
        strArr[17] = "osamnaest";
        strArr[18] = "devetnaest";
        units = strArr;
        String[] strArr2 = new String[19];
        strArr2[0] = "prvi";
        strArr2[1] = "drugi";
        strArr2[2] = "treći";
        strArr2[3] = "četvrti";
        strArr2[4] = "peti";
        strArr2[5] = "šesti";
        strArr2[6] = "sedmi";
        strArr2[7] = "osmi";
        strArr2[8] = "deveti";
        strArr2[9] = "deseti";
        strArr2[10] = "jedanaesti";
        strArr2[11] = "dvanaesti";
        strArr2[12] = "trinaesti";
        strArr2[13] = "četrnaesti";
        strArr2[14] = "petnaesti";
        strArr2[15] = "šesnaesti";
        strArr2[16] = "sedamnaesti";
        strArr2[17] = "osamnaesti";
        strArr2[18] = "devetnaesti";
        ordinals = strArr2;
        String[] strArr3 = new String[8];
        strArr3[0] = "dvadeset";
        strArr3[1] = "trideset";
        strArr3[2] = "četrdeset";
        strArr3[3] = "pedeset";
        strArr3[4] = "šezdeset";
        strArr3[5] = "sedamdeset";
        strArr3[6] = "osamdeset";
        strArr3[7] = "devedeset";
        tens = strArr3;
        String[] strArr4 = new String[8];
        strArr4[0] = "dvadeseti";
        strArr4[1] = "trideseti";
        strArr4[2] = "četrdeseti";
        strArr4[3] = "pedeseti";
        strArr4[4] = "šezdeseti";
        strArr4[5] = "sedamdeseti";
        strArr4[6] = "osamdeseti";
        strArr4[7] = "devedeseti";
        ordinalTens = strArr4;
    }
}
