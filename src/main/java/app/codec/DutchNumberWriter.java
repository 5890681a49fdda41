/*
 * Gives AbstractNumberWriter the Dutch words and rules it uses to spell numbers. Static tables
 * hold cardinal and ordinal words for 1 to 19, tens words for 20 to 90, and the scale words for
 * thousand, million and billion. The overrides decide how tens and ones join into one word, how
 * hundreds are written, and when the conjunction "en" is required.
 */
package app.codec;

final class DutchNumberWriter extends AbstractNumberWriter {

   @Override
   protected final String[] getPrimaryOnes() {
      return DutchNumberWriter.std_units;
   }

   @Override
   protected final String[] getSecondaryOnes() {
      return DutchNumberWriter.ordinal_units;
   }

   @Override
   protected final String[] getPrimaryNames() {
      return DutchNumberWriter.std_tens;
   }

   @Override
   protected final String[] getSecondaryNames() {
      // Ordinal and cardinal tens share the same std_tens table.
      return DutchNumberWriter.std_tens;
   }

   @Override
   protected final void appendTensWord(final StringBuilder sb, final int value, final int place, final boolean units, final boolean word, final boolean tens, final boolean plural, final IntList suffix, final int pluralSuffix) {
      // Writes only the tens word, with no ones part and no joining "en".
      this.appendSpaced(sb, this.wordForTens(value, units), false);
   }

   @Override
   protected final void appendTensAndOnes(final StringBuilder sb, final int value, final int pluralSuffix, final int units, final boolean place, final boolean word, final boolean tens, final boolean plural, final IntList placeSegment, final int suffix) {
      // The ones value arrives in the parameter named pluralSuffix and the cardinal/ordinal switch
      // arrives in place.
      final String s = this.wordForOnes(pluralSuffix, place);
      // Writes the ones first, then "en" (or "ën" when the ones word ends in 'e'), then the tens,
      // with "ste" added for ordinals; e.g. "twee" and "twintig" give "tweeëntwintig", "vier" and
      // "twintig" give "vierentwintig", and the ordinal form is "tweeëntwintigste".
      final String suffixTens = s + ((s.charAt(s.length() - 1) == 'e') ? "ën" : "en") + this.wordForTens(value, place) + (place ? "" : "ste");
      DutchNumberWriter.appendWithSeparator(sb, suffixTens, false, "");
   }

   @Override
   protected final void appendOnes(final StringBuilder sb, final int value, final int place, final boolean units, final boolean word, final boolean tens, final boolean plural, final IntList suffix, final int pluralSuffix) {
      DutchNumberWriter.appendWithSeparator(sb, this.wordForOnes(value, units), false, "");
   }

   @Override
   final String conjunction() {
      return "en";
   }

   @Override
   final boolean usesAndSeparator() {
      return true;
   }

   @Override
   protected final String getOrdinalSuffix() {
      return "ste";
   }

   @Override
   final String getZeroWord(final boolean units) {
      return "nul";
   }

   @Override
   final boolean allowsOneUnit() {
      return true;
   }

   @Override
   final void appendHundred(final StringBuilder builder, final int value, final boolean units, final boolean word, final boolean tens, final boolean plural, final boolean suffix, final IntList pluralSuffix, final int segment) {
      // The ones word is requested in its cardinal form, followed by "honderd".
      this.appendSpaced(builder, this.wordForOnes(value, true), false);
      this.appendSpaced(builder, "honderd", false);
   }

   @Override
   final String getScaleWord(final int value, final boolean units, final int place, final IntList word) {
      // value must be 1 to 3: 1 gives "duizend", 2 "miljoen" and 3 "miljard".
      return DutchNumberWriter.scale_long[value - 1];
   }

   @Override
   final boolean requiresConjunction(final boolean units, final int value, final IntList word, final int plural) {
      // Starts from the caller's flag and clears it where Dutch needs no "en".
      boolean flag = units;
      // Clears the flag for 1 to 19 and for 100 to 119.
      if((value > 0) && (value <= 19)) {
         flag = false;
      } else if((value >= 100) && (value <= 119)) {
         flag = false;
      } else if(value >= 200) {
         // For 200 and up, the second decimal digit decides: 205 ("205", digit '0') and 2000
         // ("2000", digit '0') clear the flag, while 250 (digit '5') keeps the caller's value; 20
         // to 99 and 120 to 199 also keep it.
         final String s = FloatFormatter.toIntString(value);
         final char c = s.charAt(1);
         if((c == '0') || (c == '1')) {
            flag = false;
         }
      }
      return flag;
   }

   @Override
   protected final String getAltSeparator() {
      return "";
   }

   private static String[] std_units;

   private static String[] ordinal_units;

   private static String[] std_tens;

   private static String[] scale_long;

   @Override
   protected final String getSeparator() {
      return " ";
   }

   static {
      // Index 0 is one, so the 19 entries cover 1 to 19.
      DutchNumberWriter.std_units = new String[] {"één", "twee", "drie", "vier", "vijf", "zes", "zeven", "acht", "negen", "tien", "elf", "twaalf", "dertien", "veertien", "vijftien", "zestien", "zeventien", "achttien", "negentien"};
      DutchNumberWriter.ordinal_units = new String[] {"eerste", "tweede", "derde", "vierde", "vijfde", "zesde", "zevende", "achtste", "negende", "tiende", "elfde", "twaalfde", "dertiende", "veertiende", "vijftiende", "zestiende", "zeventiende", "achttiende", "negentiende"};
      // Eight entries, index 0 for twenty through index 7 for ninety.
      DutchNumberWriter.std_tens = new String[] {"twintig", "dertig", "veertig", "vijftig", "zestig", "zeventig", "tachtig", "negentig"};
      DutchNumberWriter.scale_long = new String[] {"duizend", "miljoen", "miljard"};
   }
}
