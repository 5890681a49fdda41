/*
 * Spells an int in words for one of several languages. The locale id selects an
 * AbstractNumberWriter, and the number is split into three-digit groups that are spelled from the
 * highest group down. This class decides which groups and scale words appear, while the writer
 * supplies every word, separator and conjunction. Each call builds a fresh converter, so no state
 * carries over between calls. toFractionWords reuses the same path for the whole part and writes
 * the fraction as digits over 100.
 */
package app.codec;

/**
 * Spells out numbers in words for the language of a locale.
 */
public final class NumberToWords {
        /**
         * The case labels in getLanguage are positions in this array, so reordering or inserting
         * an entry changes which writer those ids get. Lookup uses the exact id string that
         * LocaleProfile returns.
         */
        private static final StringIndexMap LANGUAGE_TABLE = new StringIndexMap(new String[]{"fr", "fr-BE", "fr-CA", "fr-FR", "fr-LU", "fr-MC", "fr-CH", "fy-NL", "de", "de-AT", "de-DE", "de-LI", "de-LU", "de-CH", "pt", "pt-BR", "pt-PT", "es", "es-AR", "es-BO", "es-CL", "es-CO", "es-CR", "es-DO", "es-EC", "es-SV", "es-GT", "es-HN", "es-MX", "es-NI", "es-PA", "es-PY", "es-PE", "es-PR", "es-ES", "es-ES_tradnl", "es-US", "es-UY", "es-VE", "nl", "nl-NL", "nl-BE", "cs-CZ", "hr-HR", "pl-PL", "ro-RO"});
        private AbstractNumberWriter language;

        private NumberToWords(AbstractNumberWriter language) {
            this.language = language;
        }

        /**
         * Zero skips grouping and uses the writer's zero word. Otherwise the groups are spelled,
         * then the writer's leading word is inserted at the front and its trailing word appended.
         * The first character is upper-cased when the writer always capitalizes or the caller asks
         * for it.
         */
        private static StringBuilder buildWords(int number, boolean cardinal, boolean capitalize, int localeId) {
            NumberToWords converter = new NumberToWords(getLanguage(localeId));
            StringBuilder builder;
            if (number == 0) {
                builder = new StringBuilder(converter.language.getZeroWord(cardinal));
            } else {
                builder = converter.buildGroups(number, cardinal);
            }

            builder.insert(0, converter.language.leadingWord(number, cardinal));
            StringAppender.appendIfNotNull(builder, converter.language.trailingWord(number, cardinal));
            if (converter.language.isCapitalized() || capitalize) {
                builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            }

            return builder;
        }

        // Spells the number group by group (groups of three digits), highest group first.
        private StringBuilder buildGroups(int number, boolean cardinal) {
            StringBuilder builder = new StringBuilder();
            // Group 0 holds the lowest three digits, e.g. 1234567 gives 567, 234, 1. The loop
            // walks from the top index down to 1, and group 0 is handled after it.
            IntList groups = RadixDigits.toDigits(number, 3);

            for (int group = groups.size() - 1; group > 0; --group) {
                int groupValue = groups.get(group);
                if (groupValue != 0) {
                    // A group equal to 1 drops its digits unless allowsOneUnit is true. Exactly
                    // 1000 also drops them when usesAndSeparator is true. The scale word is still
                    // appended for every non-zero group, so 1000 can come out as the scale word
                    // alone.
                    if (groupValue != 1 || this.language.allowsOneUnit()) {
                        boolean hasHigherGroup = group < groups.size() - 1;
                        if (!this.language.usesAndSeparator() || number != 1000) {
                            this.appendGroup(builder, groupValue, true, hasHigherGroup, true, cardinal, groups, group);
                        }
                    }

                    AbstractNumberWriter writer = this.language;
                    String scaleWord = writer.getScaleWord(group, cardinal, groupValue, groups);
                    writer.appendScaleWord(builder, scaleWord, this.language.requiresConjunction(cardinal, groupValue, groups, group));
                }
            }

            // When the lowest group is zero, a cardinal ends here, while an ordinal lets the
            // writer append its zero form, e.g. for 2000.
            if (groups.get(0) == 0) {
                if (!cardinal) {
                    this.language.appendZero(builder);
                }
            } else {
                // The lowest group passes the cardinal flag as its group form. It is marked as
                // having a separator only when higher groups exist.
                this.appendGroup(builder, groups.get(0), cardinal, groups.size() > 1, false, cardinal, groups, 0);
            }

            return builder;
        }

        private static AbstractNumberWriter getLanguage(int localeId) {
            LocaleProfile profile;
            try {
                // An id that LocaleProfile cannot resolve falls back to the default locale instead
                // of failing.
                profile = LocaleProfile.forCode(localeId);
            } catch (Exception e) {
                profile = FontUtils2.getDefaultLocale();
            }
            String localeName = profile.getId();

            switch (LANGUAGE_TABLE.indexOf(localeName)) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    return new FrenchTextualNumber();
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    return new GermanNumberWords();
                case 14:
                case 15:
                case 16:
                    return new PortugueseNumberWords();
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                    return new SpanishNumerals();
                case 39:
                case 40:
                case 41:
                    return new DutchNumberWriter();
                case 42:
                    return new CzechNumeralWriter();
                case 43:
                    return new CroatianNumeralWriter();
                case 44:
                    return new PolishNumerals();
                case 45:
                    return new RomanianNumberWords();
                default:
                    // Any index without a case above gets the default writer.
                    return new DefaultNumberWriter();
            }
        }

        /**
         * Splits one 0-999 group into hundreds and remainder, e.g. 345 gives 3 and 45. The
         * hundreds part is written only when it is non-zero. The remainder is always passed to the
         * writer, even when it is 0, with the separator flag set if hundreds were written or the
         * caller asked for it.
         */
        private void appendGroup(StringBuilder builder, int number, boolean groupForm, boolean separator, boolean isScaleGroup, boolean cardinal, IntList groups, int groupIndex) {
            int hundreds = number / 100;
            int remainder = number - hundreds * 100;
            if (hundreds != 0) {
                this.language.appendHundred(builder, hundreds, groupForm, remainder != 0, separator, isScaleGroup, cardinal, groups, groupIndex);
            }
            this.language.appendRemainder(builder, remainder, hundreds, groupForm, hundreds != 0 || separator, isScaleGroup, cardinal, groups, groupIndex);
        }

        static String toWords(int number, boolean cardinal, boolean capitalize, int localeId) {
            return buildWords(number, cardinal, capitalize, localeId).toString();
        }

        // Spells the integer part and appends the fractional part as hundredths, e.g. "... 25/100".
        public static String toFractionWords(double number) {
            // The cast truncates toward zero, so 12.75 gives 12 and -3.5 gives -3.
            int integerPart = (int)number;
            // Locale id 0 is used both here and for the conjunction, so the wording follows
            // whatever LocaleProfile resolves 0 to, or the default locale.
            StringBuilder builder = buildWords(integerPart, true, false, 0);
            StringAppender.appendIfNotNull(StringAppender.appendIfNotNull(StringAppender.appendIfNotNull(builder, " "), getLanguage(0).conjunction()), " ");
            // The fractional part becomes a rounded count of hundredths, e.g. 7.5 gives 50.
            double numberToConvert = (number - integerPart) * 100.0D;
            String hundredths = FloatFormatter.formatIntPlain(MathUtils.roundToInt(numberToConvert));
            StringAppender.appendIfNotNull(builder, hundredths);
            StringAppender.appendIfNotNull(builder, "/100");
            return builder.toString();
        }
}
