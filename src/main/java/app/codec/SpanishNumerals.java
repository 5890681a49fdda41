/*
 * Spanish number words for the inherited number writer. The static tables feed the getters, and
 * the overrides pick the words for one digit group at a time: appendHundred writes the hundreds
 * digit, appendRemainder writes the part below one hundred, and getScaleWord writes the word that
 * follows a group. Cardinals and ordinals use separate tables, and the feminine, plural and group
 * arguments are ignored except where a method reads them.
 */
package app.codec;

final class SpanishNumerals extends AbstractNumberWriter {
  /**
   * Nineteen cardinal words for one to nineteen, returned by getPrimaryOnes, so values from twenty
   * up are built from the tens and twenties tables.
   */
  private static String[] unitsWords = new String[]{"uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve", "diez", "once", "doce", "trece", "catorce", "quince", "diecis\u00e9is", "diecisiete", "dieciocho", "diecinueve"};
  private static String[] ordinalUnitsWords = new String[]{"primero", "segundo", "tercero", "cuarto", "quinto", "sexto", "s\u00e9ptimo", "octavo", "noveno", "d\u00e9cimo", "und\u00e9cimo", "duod\u00e9cimo", "decimotercero", "decimocuarto", "decimoquinto", "decimosexto", "decimos\u00e9ptimo", "decimoctavo", "decimonoveno"};
  /**
   * Eight entries for twenty to ninety, so tens digit 2 matches index 0.
   */
  private static String[] tensWords = new String[]{"veinte", "treinta", "cuarenta", "cincuenta", "sesenta", "setenta", "ochenta", "noventa"};
  /**
   * Cardinal 21 to 29 are written as single words, read at index units minus one: 24 gives index
   * 3, veinticuatro.
   */
  private static String[] twentiesWords = new String[]{"veintiuno", "veintid\u00f3s", "veintitr\u00e9s", "veinticuatro", "veinticinco", "veintis\u00e9is", "veintisiete", "veintiocho", "veintinueve"};
  private static String[] ordinalTensWords = new String[]{"vig\u00e9simo", "trig\u00e9simo", "cuadrag\u00e9simo", "quincuag\u00e9simo", "sexag\u00e9simo", "septuag\u00e9simo", "octog\u00e9simo", "nonag\u00e9simo"};
  private static String[] hundredsWords = new String[]{"ciento", "doscientos", "trescientos", "cuatrocientos", "quinientos", "seiscientos", "setecientos", "ochocientos", "novecientos"};
  private static String[] ordinalHundredsWords = new String[]{"cent\u00e9simo", "ducent\u00e9simo", "tricent\u00e9simo", "cuadringent\u00e9simo", "quingent\u00e9simo", "sexcent\u00e9simo", "septingent\u00e9simo", "octing\u00e9simo", "noningent\u00e9simo"};
  /**
   * Indexed by scale minus one, so scales outside 1 to 3 fall off the table.
   */
  private static String[] scaleWords = new String[]{"mil", "mill\u00f3n", "mil millones"};

  @Override
  final String getScaleWord(int scale, boolean cardinal, int count, IntList groups) {
    // Scale is 1-based: 1 gives mil, 2 gives millón and 3 gives mil millones. A count above one
    // turns millón into millones.
    if (scale == 2 && count > 1) {
      // Only millón takes a plural form, so three thousand still gives mil.
      return "millones";
    }
    return scaleWords[scale - 1];
  }

  @Override
  protected final String[] getPrimaryNames() {
    return tensWords;
  }

  @Override
  protected final String[] getSecondaryOnes() {
    return ordinalUnitsWords;
  }

  @Override
  protected final String[] getSecondaryNames() {
    return ordinalTensWords;
  }

  @Override
  final void appendRemainder(StringBuilder builder, int value, int scale, boolean cardinal, boolean feminine, boolean plural, boolean lastGroup, IntList groups, int groupCount) {
    if (value < 20) {
      // A zero remainder appends nothing, so a round hundred such as 300 gets no trailing word.
      if (value > 0) {
        this.appendSpaced(builder, this.wordForOnes(value, cardinal), true);
        return;
      }
    } else {
      // Exactly 20 skips this branch and falls through with tens 2 and units 0, giving the plain
      // tens word.
      if (value > 20 && value < 30) {
        value -= 20;
        if (cardinal) {
          this.appendSpaced(builder, twentiesWords[value - 1], true);
        } else {
          // ordinals 21-29 are built from the ordinal of twenty and the ordinal unit
          this.appendSpaced(builder, new StringBuilder(this.wordForTens(2, false)).append(this.getSeparator()).append(this.wordForOnes(value, false)).toString(), true);
        }

        return;
      }

      // For 47, tens is 4 and units is 7, so the tens word and the units word are joined.
      int tens = value / 10;
      int units = value - tens * 10;
      if (units == 0) {
        this.appendSpaced(builder, this.wordForTens(tens, cardinal), true);
      } else {
        StringBuilder text = (new StringBuilder()).append(this.wordForTens(tens, cardinal));
        String separator;
        // Cardinals join with " y ", while ordinals use the inherited separator.
        if (cardinal) {
          separator = " y ";
        } else {
          separator = this.getSeparator();
        }

        this.appendSpaced(builder, text.append(separator).append(this.wordForOnes(units, cardinal)).toString(), true);
      }
    }
  }

  @Override
  protected final String[] getPrimaryOnes() {
    return unitsWords;
  }

  @Override
  final void appendHundred(StringBuilder builder, int digit, boolean cardinal, boolean feminine, boolean plural, boolean lastGroup, boolean hasRemainder, IntList groups, int groupCount) {
    String word;
    if (cardinal) {
      // Digit 3 gives trescientos. Digit 1 gives ciento when a remainder follows (the caller
      // passes that in feminine), else cien.
      word = digit == 1 && !feminine ? "cien" : hundredsWords[digit - 1];
    } else {
      // Ordinal hundreds ignore the feminine flag, so digit 1 always gives centésimo.
      word = ordinalHundredsWords[digit - 1];
    }

    this.appendSpaced(builder, word, true);
  }

  @Override
  final boolean isPlural() {
    // Always true, whatever the count.
    return true;
  }

  @Override
  final String conjunction() {
    return "con";
  }

  @Override
  protected final String getHyphen() {
    return " y ";
  }

  @Override
  protected final String getOrdinalSuffix() {
    return "\u00e9simo";
  }

  @Override
  final boolean allowsOneUnit() {
    return false;
  }

  @Override
  final String getZeroWord(boolean cardinal) {
    // The same word serves both cardinals and ordinals.
    return "cero";
  }
}
