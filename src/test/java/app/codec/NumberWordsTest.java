/*
 * Checks numbering text. NumberingFormat.formatNumber takes the number, a format code, a flag and
 * a Windows locale id, and NumberToWords.toWords writes cardinals or ordinals for a locale. The
 * expected strings carry the language rules under test, such as plural endings, compound words and
 * the forms used where an ordinal ends a group.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * List numbers of a document: words and ordinals in several languages, Roman, Hebrew and East Asian
 * numerals, through NumberingFormat and NumberToWords.
 */
public class NumberWordsTest {

    @Test
    public void writesNumbersAsWordsAndOrdinalsPerLocale() {
        // The locale ids are 1033 English, 1036 French, 1031 German, 3082 Spanish, 1045 Polish,
        // 1048 Romanian and 1050 Croatian. Format 7 gives cardinal words, 8 ordinal words and 3
        // lower-case Roman numerals.
        assertEquals("one thousand two hundred thirty-four", NumberingFormat.formatNumber(1234, 7, false, 1033));
        // With true as the third argument the result starts with a capital, as "Twenty-first"
        // shows against the lower-case line above.
        assertEquals("Twenty-first", NumberingFormat.formatNumber(21, 8, true, 1033));
        assertEquals("mille deux cent trente-quatre", NumberingFormat.formatNumber(1234, 7, false, 1036));
        assertEquals("eintausendzweihundertvierunddreißig", NumberingFormat.formatNumber(1234, 7, false, 1031));
        assertEquals("mil doscientos treinta y cuatro", NumberingFormat.formatNumber(1234, 7, false, 3082));
        assertEquals("tysiąc dwieście trzydzieści cztery", NumberingFormat.formatNumber(1234, 7, false, 1045));
        assertEquals("o mie două sute treizeci și patru", NumberingFormat.formatNumber(1234, 7, false, 1048));
        // The Croatian case checks that the thousand word takes the form that agrees with twenty.
        assertEquals("dvadeset tisuća", NumberingFormat.formatNumber(20000, 7, false, 1050));
        assertEquals("mccxxxiv", NumberingFormat.formatNumber(1234, 3, false, 1033));
        assertEquals("\u05d8\u05d5", NumberingFormat.formatNumber(15, 49, false, 1033));
        assertEquals("\u5343\u4e8c\u767e\u4e09\u5341\u56db", NumberingFormat.formatNumber(1234, 12, false, 1033));
    }

    @Test
    public void ordinalsTakeTheLanguagesFormsAtGroupEnds() {
        // The second argument picks the kind: false gives ordinals such as "one hundredth", and
        // true gives cardinals such as "deux cents". The third argument is false throughout.
        assertEquals("one hundredth", NumberToWords.toWords(100, false, false, 1033));
        assertEquals("two thousandth", NumberToWords.toWords(2000, false, false, 1033));
        assertEquals("premier", NumberToWords.toWords(1, false, false, 1036));
        assertEquals("millième", NumberToWords.toWords(1000, false, false, 1036));
        // French keeps the plural s on quatre-vingts and cents when nothing follows them.
        assertEquals("quatre-vingts", NumberToWords.toWords(80, true, false, 1036));
        assertEquals("deux cents", NumberToWords.toWords(200, true, false, 1036));
        // German writes a lone one as "eins".
        assertEquals("eins", NumberToWords.toWords(1, true, false, 1031));
        assertEquals("einundzwanzigste", NumberToWords.toWords(21, false, false, 1031));
        assertEquals("vigésimo primero", NumberToWords.toWords(21, false, false, 3082));
        assertEquals("al doilea", NumberToWords.toWords(2, false, false, 1048));
        assertEquals("zeroth", NumberToWords.toWords(0, false, false, 1033));
    }

    @Test
    public void polishOrdinalsKeepTheSpaceBeforeTheHundreds() {
        // The ordinal ending applies to the last group only: the thousands stay cardinal, followed
        // by a space before the hundreds.
        assertEquals("dwadzieścia tysięcy dziewięćset sześćdziesiąty siódmy", NumberToWords.toWords(20967, false, false, 1045));
    }

    @Test
    public void fractionsAndLocalesWithoutAWriterUseEnglish() {
        // The fraction is written as digits over 100, so 12.25 gives "and 25/100".
        assertEquals("twelve and 25/100", NumberToWords.toFractionWords(12.25));
        // 1041, Japanese, has no writer of its own, so the words come out in English.
        assertEquals("forty-two", NumberToWords.toWords(42, true, false, 1041));
    }

    @Test
    public void romanianTwoThousandTakesThePluralThousandWord() {
        // Two thousand takes the plural "mii", not the singular "mie" of "o mie" in the first
        // test.
        assertEquals("două mii", NumberToWords.toWords(2000, true, false, 1048));
    }

    @Test
    public void spanishSaysCienForALoneHundredAndMillonesAboveOne() {
        assertEquals("cien mil", NumberToWords.toWords(100000, true, false, 3082));
        // A lone hundred before mil is "cien", and millions above one take the plural "millones".
        assertEquals("dos millones", NumberToWords.toWords(2000000, true, false, 3082));
    }
}
