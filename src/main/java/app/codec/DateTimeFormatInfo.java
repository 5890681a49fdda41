/*
 * Holds one locale's date and time names, separators and patterns, read from a LocaleProfile in
 * the constructor, and answers lookups for them. setCalendar rebuilds the day, month and era name
 * arrays through a SymbolBuilder, so the name getters follow the current calendar. getPatterns
 * maps a one-character format specifier to one or more pattern strings, joining date and time
 * patterns with a space where needed. parseSymbol builds a 199-slot open-addressing table of the
 * words it recognizes on its first call, then probes it at the parser's position to classify the
 * next token. The Japanese and Taiwan instances and the system era names are created on first use
 * and reused.
 */
package app.codec;

import java.text.DateFormatSymbols;
import java.util.Locale;

public final class DateTimeFormatInfo implements Culture, Cloneable {
    /**
     * Read by parseSymbol: when a probed entry fails the exact match, allowAltDayNames lets
     * entries whose flags are exactly 5 still match through parser.indexOf, and allowAltMonthNames
     * does the same for entries whose flags are exactly 7.
     */
    public static boolean allowAltMonthNames;
    public static boolean allowAltDayNames;

    private static DateTimeFormatInfo japaneseInstance;
    private String amMarker;
    private static DateTimeFormatInfo taiwanInstance;
    private String pmMarker;
	/**
	 * English era names from DateFormatSymbols, filled by the first systemEras() call and reused
	 * after that.
	 */
	private static String[] systemEraNames;
    /**
     * Looked up by eraAbbrev with a zero-based index.
     */
    private static String[] eraAbbrevs = { "A.D.", "B.C", "AD", "BC" };
  
    private String dateSeparator;
    private String timeSeparator;
    private String fullPatternCache;
    private String monthDayPattern;
    private String[] dayNames;
    private String languageCode;
    private String[] narrowDayNames;
    private String longTimePattern;
    private String[] abbrevDayNames;
    private String longDatePattern;
    private String[] monthNames;
    private String localeId;
    private BaseCalendar calendar;
    private String[] eraNames;
    private String[] abbrevMonthNames;
    private String copyright;
    private String universalSortableDateTimePattern;
    private String yearMonthPattern;
    private String rfc1123Pattern;
    private String shortTimePattern;
    /**
     * Produced by setCalendar from localeData and the calendar. It supplies the name arrays,
     * getSymbolNames and the inputs to computeFlags.
     */
    private SymbolBuilder builder;
    /**
     * Set to true by the constructor. computeFlags only computes when it is true, and parseSymbol
     * uses it to choose how customPatterns is filled.
     */
    private boolean customized = false;

    private String sortableDateTimePattern;
    /**
     * Filled once, on parseSymbol's first build. An entry whose first character is one of two
     * marker characters is handled specially; any other entry is added as a plain symbol.
     */
    private String[] customPatterns = null;
    /**
     * Stays null until the first parseSymbol call builds it. Later calls reuse it as it is.
     */
    private SymbolEntry[] symbolTable;
    private String shortDatePattern;
    private LocaleProfile localeData;

    /**
     * Cached bit set from computeFlags, where 0 means "not computed", so a computed result of 0 is
     * recomputed on every call. validate and parseSymbol read this field directly, so they see
     * only bits that an earlier computeFlags call has stored.
     */
    public int formatFlags = 0;
  
    /**
     * Computed on the first call, then served from the static field.
     */
    private static String[] systemEras() {
		if(systemEraNames == null) {
				systemEraNames = new DateFormatSymbols(Locale.ENGLISH).getEras();
		}
    	return systemEraNames;
    }
  
    // Open-addressing hash table keyed by the lower-cased first character; longer texts take precedence
    private static void addSymbol(SymbolEntry[] table, String text, int flags, int value) {
        // Null or empty text is ignored. Text with whitespace at either end is trimmed, and
        // dropped if nothing remains.
        if(text != null && text.length() != 0) {
            if(CharUtils.isWhitespace(text.charAt(0)) || CharUtils.isWhitespace(text.charAt(text.length() - 1))) {
                text = text.trim();
                if(text.length() == 0) {
                    return;
                }
            }
  
            // Double hashing: the first slot is c mod 199 and the step is c mod 197 + 1, so the
            // step lies in 1..197 and is never zero; because 199 is prime, the probe visits every
            // slot. For 'a' (97): slot 97, step 98, then 195, then 94.
            int length = 199;
            char character = Character.toLowerCase(text.charAt(0));
            int ptr1 = character % length;
            int ptr2 = character % (length - 2) + 1;
  
            int offset = 0;
            do {
                SymbolEntry record = table[ptr1];
                if(record == null) {
                    table[ptr1] = new SymbolEntry(text, flags, value);
                    return;
                }
  
                // The stored entry counts as a match when it is no longer than the new text and
                // the case-insensitive comparison of the new text's start against it returns 0.
                if(text.length() >= record.text.length() && StringUtils4.regionMatches(text, 0, record.text, record.text.length(), true) == 0) {
                    // Strictly longer: the new entry takes this slot, and the displaced one is
                    // carried further along the same probe sequence, so lookups reach longer texts
                    // first. For example, with "Mar" stored, adding "March" puts "March" here and
                    // moves "Mar" on.
                    if(text.length() > record.text.length()) {
                        SymbolEntry entry = table[ptr1];
                        table[ptr1] = new SymbolEntry(text, flags, value);
  
                        // Push the displaced entries further along the probe sequence
                        while(++offset < length) {
                            ptr1 += ptr2;
                            if(ptr1 >= length) {
                                ptr1 -= length;
                            }
  
                            SymbolEntry next = table[ptr1];
                            // Slots whose entry starts with a different character are skipped. A
                            // slot with the same first character receives the carried entry, and
                            // its old occupant is carried next. An empty slot ends the chain.
                            if(next != null && Character.toLowerCase(next.text.charAt(0)) != character) {
                                continue;
                            }
  
                            table[ptr1] = entry;
                            if(next == null) {
                                break;
                            }
  
                            entry = next;
                        }
                        return;
                    }
  
                    // Equal text: flag bits are merged only if the bits under mask 0xff00 differ,
                    // and the value is replaced only when the new one is nonzero. Adding the date
                    // separator twice with 1027 changes nothing. If the time separator equals it,
                    // 1027|1284 gives 1287 and the value becomes 1.
                    if((flags & '\uff00') != ('\uff00' & record.flags)) {
                        record.flags |= flags;
                        if(value != 0) {
                            record.value = value;
                        }
                    }
                    return;
                }
  
                // The new text is shorter, or does not start with the stored text, so probing goes
                // on. If all 199 probes fail, the text is not stored and no error is raised.
                ++offset;
                ptr1 += ptr2;
                if(ptr1 >= length) {
                    ptr1 -= length;
                }
            } while(offset < length);
        }
    }

    /**
     * Object.clone makes a shallow copy, so arrays, symbolTable and customPatterns are shared with
     * the original until replaced. The class implements Cloneable, and the checked exception is
     * rethrown unchecked.
     */
    private Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
        throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static DateTimeFormatInfo getCurrent() {
        return new DateTimeFormatInfo(SystemLocale.getLocale());
    }

    /**
     * Builds a new instance from the root profile on every call, so the loops in parseSymbol that
     * call it construct one per iteration.
     */
    public static DateTimeFormatInfo invariant() {
        return new DateTimeFormatInfo(LocaleProfile.getRoot());
    }

    /**
     * Zero-based index into the four abbreviations; negative values throw
     * IllegalArgumentException.
     */
    public static String eraAbbrev(int ear) {
        if(ear >= 0 && ear <= eraAbbrevs.length) {
            return eraAbbrevs[ear];
        } else {
            throw new IllegalArgumentException("Out of range " + ear);
        }
    }

    public final String getPmMarker() {
        return pmMarker;
    }

    public final String getAmMarker() {
        return amMarker;
    }

    /**
     * Built on first use and cached.
     */
    public static DateTimeFormatInfo japanese() {
        if(japaneseInstance == null) {
	            japaneseInstance = new DateTimeFormatInfo(new LocaleProfile("ja-JP"));
        }

        return japaneseInstance;
    }

    /**
     * Same lazy, cached construction as japanese(), using the zh-TW profile.
     */
    public static DateTimeFormatInfo taiwan() {
        if(taiwanInstance == null) {
            taiwanInstance = new DateTimeFormatInfo(new LocaleProfile("zh-TW"));
        }

        return taiwanInstance;
    }

    /**
     * Single-element arrays let getPatterns treat every specifier as a list and pass them to
     * combine.
     */
    private String[] getLongTimePatternArray() {
        return new String[]{this.longTimePattern};
    }

    private String[] getShortTimePatternArray() {
        return new String[]{this.shortTimePattern};
    }

	/**
	 * Runs months 1..13, adding the abbreviated name (with the suffix appended when number is
	 * non-null) and the full name. Each gets flags 5 and the month number as its value. Empty
	 * abbreviations are skipped here, and an empty full name is ignored by addSymbol.
	 */
	private void addMonthSymbols(SymbolEntry[] table, String number) {
		for (int i = 1; i <= 13; i++) {
			String name = getAbbrevMonthName(i);
			if (name.length() > 0) {
				if (number != null) {
					addSymbol(table, name + number, 5, i);
				} else {
					addSymbol(table, name, 5, i);
				}
			}
					addSymbol(table, getMonthName(i), 5, i);
		}
	}

    private String[] getShortDatePatternArray() {
        return new String[]{ this.shortDatePattern };
    }

    /**
     * Cross product in row-major order at index array2.length*i + j. For example, {a, b} with {t}
     * gives {"a t", "b t"}. An empty input array gives an empty result.
     */
    private static String[] combine(String[] array1, String[] array2, String separator) {
        String[] patterns = new String[array1.length * array2.length];

        for(int i = 0; i < array1.length; ++i) {
            for(int j = 0; j < array2.length; ++j) {
                patterns[array2.length * i + j] = array1[i] + separator + array2[j];
            }
        }

        return patterns;
    }

    private String[] getLongDatePatternArray() {
        return new String[]{this.longDatePattern};
    }

    public final String getTimeSeparator() {
        return this.timeSeparator;
    }

    /**
     * Bit 8 of computeFlags, which may compute and cache the flags first.
     */
    public final boolean usesEraNames() {
        return (this.computeFlags() & 8) != 0;
    }

    /**
     * D gives the long date, M or m the month-day pattern, O or o the fixed round-trip pattern, R
     * or r RFC 1123, Y or y year-month, and d the short date. F and U give long date plus long
     * time, G short date plus long time, f long date plus short time, and g short date plus short
     * time. T and t give the long and short time, s the sortable pattern and u the universal
     * sortable pattern.
     */
    public final String[] getPatterns(char c) throws Exception {
        if(c != 'D') {
            if(c != 'M') {
                if(c == 'O') {
                    return new String[]{ "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK" };
                }

                if(c == 'R') {
                    return new String[]{ this.rfc1123Pattern };
                }

                if(c == 'Y') {
                    return new String[]{ this.yearMonthPattern };
                }

                if(c == 'd') {
                    return this.getShortDatePatternArray();
                }

                if(c != 'm') {
                    if(c != 'o') {
                        if(c == 'y') {
                            return new String[]{ this.yearMonthPattern };
                        }

                        if(c == 'F') {
                            return combine(this.getLongDatePatternArray(), this.getLongTimePatternArray(), " ");
                        }

                        if(c == 'G') {
                            return combine(this.getShortDatePatternArray(), this.getLongTimePatternArray(), " ");
                        }

                        if(c == 'T') {
                            return this.getLongTimePatternArray();
                        }

                        if(c == 'U') {
                            return combine(this.getLongDatePatternArray(), this.getLongTimePatternArray(), " ");
                        }

                        if(c == 'f') {
                            return combine(this.getLongDatePatternArray(), this.getShortTimePatternArray(), " ");
                        }

                        if(c == 'g') {
                            return combine(this.getShortDatePatternArray(), this.getShortTimePatternArray(), " ");
                        }

                        // 'r' leaves the switch and reaches the RFC 1123 return below. Any
                        // specifier not handled throws a plain Exception carrying the
                        // resource-style key.
                        switch(c) {
                        case 'r':
                            break;
                        case 's':
                            return new String[]{ this.sortableDateTimePattern };
                        case 't':
                            return this.getShortTimePatternArray();
                        case 'u':
                            return new String[]{ this.universalSortableDateTimePattern };
                        default:
                            throw new Exception("Argument_BadFormatSpecifier");
                        }

                        return new String[]{ this.rfc1123Pattern };
                    }

                    return new String[]{ "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK" };
                }
            }

            return new String[]{ this.monthDayPattern };
        } else {
            return this.getLongDatePatternArray();
        }
    }

    public final String getUniversalSortableDateTimePattern() {
        return universalSortableDateTimePattern;
    }

    /**
     * Runs only while formatFlags is 0 and customized is true. The four FlagsResolver results are
     * ORed together and stored, so later calls return the cached value.
     */
    final int computeFlags() {
        if(this.formatFlags == 0 && this.customized) {
        this.formatFlags = 0;
        this.formatFlags |= FlagsResolver.resolveTimeFlags(this.builder.getAbbrevMonths(), this.monthNames, this.builder.getMonthNames(), this.monthNames);
        this.formatFlags |= FlagsResolver.resolveEraFlags(this.builder.getAbbrevMonths(), this.monthNames, this.builder.getMonthNames(), this.monthNames);
        this.formatFlags |= FlagsResolver.resolveNameFlags(this.narrowDayNames, this.dayNames);
        this.formatFlags |= FlagsResolver.resolveAltFlags(this.localeId);
        }

        return this.formatFlags;
    }

    public final String getShortTimePattern() {
        return this.shortTimePattern;
    }

    /**
     * localeData must already be set, because the builder is rebuilt from it. All six name arrays
     * are refreshed from the new builder. symbolTable and formatFlags are left as they are, so a
     * table built earlier keeps the names it was built with.
     */
    public final void setCalendar(BaseCalendar calendar) {
        this.calendar = calendar;
        this.builder = SymbolBuilder.build(this.localeData, calendar);
        this.dayNames = this.builder.getDayNames();
        this.abbrevDayNames = this.builder.getAbbrevDays();
        this.narrowDayNames = this.builder.getNarrowDays();
        this.monthNames = this.builder.getMonthNames();
        this.abbrevMonthNames = this.builder.getAbbrevMonths();
        this.eraNames = this.builder.getEraNames();
    }

    /**
     * One-based: ordinal 1 reads element 0.
     */
    public final String getAbbrevMonthName(int ordinal) {
        if(ordinal >= 0 && ordinal <= this.abbrevMonthNames.length) {
            return this.abbrevMonthNames[ordinal - 1];
        } else {
            throw new IllegalArgumentException("Out of month range" + ordinal);
        }
    }

    public final String getCopyright() {
        return this.copyright;
    }

    /**
     * Mutates array in place: array[0] is the year passed to the calendar, and array[1] is the
     * value adjusted by month. With bit 8 clear in formatFlags, everything passes. Years under
     * 1000 get 5000 added, so 784 becomes 5784. The year must then lie between the year-of-era of
     * the calendar's minimum and maximum, or the result is false.
     */
    public final boolean validate(int[] array, boolean flag) {
        if((this.formatFlags & 8) == 0) {
            return true;
        } else {
            label79: {
                if(array[0] < 1000) {
                    array[0] += 5000;
                }

                if(array[0] >= this.calendar.getYearOfEra(this.calendar.getMinimum())) {
                    if(array[0] <= this.calendar.getYearOfEra(this.calendar.getMaximum())) {
                        // For a year that fails isLeapYear, month 8 and above move down by one (9
                        // becomes 8), month 7 is rejected, and lower months are kept.
                        if(flag && !this.calendar.isLeapYear(array[0], 0)) {
                            if(array[1] < 8) {
                                if(array[1] == 7) {
                                    // Leaves the labelled block, falling through to return false.
                                    break label79;
                                }

                            } else {
                                --array[1];
                            }
                        }

                        return true;
                    }
                }
            }

            return false;
        }
    }

    public final String getLongDatePattern() {
        return this.longDatePattern;
    }

    /**
     * Zero-based, from 0 to length - 1.
     */
    public final String getDayName(int ear) {
        if(ear >= 0 && ear <= this.dayNames.length - 1) {
            return this.dayNames[ear];
        } else {
            throw new IllegalArgumentException("Out of range " + ear);
        }
    }

    public final String getShortDatePattern() {
        return this.shortDatePattern;
    }

    public final BaseCalendar getCalendar() {
        return this.calendar;
    }

    /**
     * True only for default calendar ids 3 or 4.
     */
    public final boolean isEraBased() {
        int id = this.calendar.getDefaultId();
        return id == 3 || id == 4;
    }

    public final String getRfc1123Pattern() {
        return this.rfc1123Pattern;
    }

    public final String getMonthDayPattern() {
        return this.monthDayPattern;
    }

    /**
     * One-based, like getAbbrevMonthName.
     */
    public final String getMonthName(int ordinal) {
        if(ordinal >= 0 && ordinal <= this.abbrevMonthNames.length) {
            return this.monthNames[ordinal - 1];
        } else {
            throw new IllegalArgumentException("Out of month range" + ordinal);
        }
    }

    public final String getAbbreviatedDayName(int day) {
        if(day >= 0 && day <= this.abbrevDayNames.length - 1) {
            return this.abbrevDayNames[day];
        } else {
            throw new IllegalArgumentException("Out of range " + day);
        }
    }

    public final String getNarrowDayName(int ear) {
        if(ear >= 0 && ear <= this.narrowDayNames.length - 1) {
            return this.narrowDayNames[ear];
        } else {
            throw new IllegalArgumentException("Out of range " + ear);
        }
    }

    /**
     * After the shallow clone, setCalendar with a copied calendar gives the copy its own calendar,
     * builder and name arrays. The other fields keep their cloned values.
     */
    public final Object copy() {
        DateTimeFormatInfo formatInfo = (DateTimeFormatInfo)this.cloneObject();
        formatInfo.setCalendar((BaseCalendar)this.calendar.copy());
        return formatInfo;
    }

    public final String getSortableDateTimePattern() {
        return this.sortableDateTimePattern;
    }

    public final String getAbbrevMonth(int ordinal) {
        return this.getAbbrevMonthName(ordinal);
    }

    /**
     * Read from the builder, not from the eraNames field.
     */
    public final String[] getSymbolNames() {
        return this.builder.getEraNames();
    }

    /**
     * Cached on first call as shortDatePattern + " " + longDatePattern + " zzz".
     */
    public final String getFullPattern() {
        if(this.fullPatternCache == null) {
            this.fullPatternCache = this.shortDatePattern + " " + this.longDatePattern + " zzz";
        }

        return this.fullPatternCache;
    }

    /**
     * Starts by setting kind 11 and detail 0, the values left in result when nothing matches. A
     * letter is lower-cased so it hashes the same way addSymbol hashed the table entries. A
     * non-letter is used as it is.
     */
    public final boolean parseSymbol(int flag, DateParser.ParseResult result, DateParser parser) {
        result.kind = 11;
        result.detail = 0;
        char c = parser.current;
        boolean isCharacter = Character.isLetter(c);
        if(isCharacter) {
            c = Character.toLowerCase(c);
            // Hebrew letters may form a gematria number
            if(c >= 1424 && c <= 1535 && flag == 255) {
                // Detail -1 stays in place if no gematria number is found, and the table lookup
                // below then runs.
                result.detail = -1;
                boolean isGematria = false;
                int start = parser.position;
                if(HebrewGematria.isHebrewLetterOrQuote(parser.text.charAt(start))) {
                    GematriaState state = new GematriaState();

                    // Characters are fed to nextState one at a time. A state of 0 or 1 stops
                    // without a number. State 2 advances the parser by the characters consumed and
                    // stores state.end as the detail. Reaching the end of the text without state 2
                    // also stops.
                    while(true) {
                        int gematria = HebrewGematria.nextState(parser.text.charAt(start++), state);
                        if(gematria == 0 || gematria == 1) {
                            break;
                        }

                        if(start >= parser.text.length() || gematria == 2) {
                            if(gematria != 2) {
                                break;
                            }

                            parser.setPosition(start - parser.position);
                            result.detail = state.end;
                            isGematria = true;
                            break;
                        }
                    }
                }

                if(isGematria) {
                    result.kind = 12;
                    return true;
                }
            }
        }

        // Uses the same hash and step as addSymbol, so a lookup walks the same probe sequence that
        // insertion used. remaining is the number of characters before parser.end.
        int tableSize = 199;
        int index = c % tableSize;
        int step = c % (tableSize - 2) + 1;
        int remaining = parser.end - parser.position;
        SymbolEntry[] symbolTable = this.symbolTable;
        // Built into a local array and stored in the field only when complete. Insertion order
        // matters: equal texts merge flags, a nonzero value overwrites the stored one, and longer
        // texts displace shorter ones.
        if(symbolTable == null && this.symbolTable == null) {
            symbolTable = new SymbolEntry[tableSize];
            addSymbol(symbolTable, ",", 15, 0);
            addSymbol(symbolTable, ".", 15, 0);
            addSymbol(symbolTable, pmMarker, 1792, 0);
            addSymbol(symbolTable, this.dateSeparator, 1027, 0);
            addSymbol(symbolTable, this.timeSeparator, 1284, 1);
			if ("sq-AL".equals(this.localeId)) {
			   addSymbol(symbolTable, "." + this.dateSeparator, 1027, 0);
			   addSymbol(symbolTable, "." + this.timeSeparator, 1284, 1);
			}
            addSymbol(symbolTable, "\u5e74", 2048, 0);
            addSymbol(symbolTable, "\ub144", 2048, 0);
            addSymbol(symbolTable, "\u6708", 2304, 0);
            addSymbol(symbolTable, "\uc6d4", 2304, 0);
            addSymbol(symbolTable, "\u65e5", 2560, 0);
            addSymbol(symbolTable, "\uc77c", 2560, 0);
            addSymbol(symbolTable, "\u6642", 2816, 0);
            addSymbol(symbolTable, "\u65f6", 2816, 0);
            addSymbol(symbolTable, "\u5206", 3072, 0);
            addSymbol(symbolTable, "\u79d2", 3328, 0);
            if ("ko".equals(this.languageCode)) {
                addSymbol(symbolTable, "\uc2dc", 2816, 0);
                addSymbol(symbolTable, "\ubd84", 3072, 0);
                addSymbol(symbolTable, "\ucd08", 3328, 0);
            }
            if ("ky-KG".equals(localeId)) {
                addSymbol(symbolTable, "-", 15, 0);
            } else {
                addSymbol(symbolTable, "-", 3840, 0);
            }
            // When customized, FlagsResolver supplies the patterns; otherwise the long date
            // pattern array is used. The constructor sets customized, so its instances take the
            // first branch.
            if(this.customPatterns == null) {
                if(this.customized) {
                    FlagsResolver resolver = new FlagsResolver();
                    this.customPatterns = resolver.resolveCustomPatterns(this);
                } else {
                    this.customPatterns = this.getLongDatePatternArray();
                }
            }
			boolean flagChanged = false;
            if(this.customPatterns != null) {
                for(int i = 0; i < this.customPatterns.length; ++i) {
                    switch(this.customPatterns[i].charAt(0)) {
                    case '\ue000':
						// Month names followed by the entry's suffix
						addMonthSymbols(symbolTable, this.customPatterns[i].substring(1));
                        break;
                    case '\ue001':
						// Note whether this entry equals the trimmed AM marker
						String mark = this.customPatterns[i].substring(1);
                        addSymbol(symbolTable, mark, 15, 0);
						// A match here skips the conditional AM marker insertion below, but the
						// unconditional one near the end of the build still runs.
						if (amMarker.trim().equals(mark)) {
							flagChanged = true;
						}
                        break;
                    default:
                        addSymbol(symbolTable, this.customPatterns[i], 10, 0);
                        if("eu-ES".equals(this.localeId)) {
                            addSymbol(symbolTable, "." + this.customPatterns[i], 10, 0);
                        }
                    }
                }
            }

			if (!flagChanged) {
	            addSymbol(symbolTable, amMarker, 1536, 0);
			}

			// Adds abbreviated and full month names with no suffix. The following loop adds the
			// full names again, and as equal texts with equal flags they leave the existing
			// entries unchanged.
			addMonthSymbols(symbolTable, null);

            for(int i = 1; i <= 13; ++i) {
                addSymbol(symbolTable, this.getMonthName(i), 5, i);
            }    
			
			if ("gl-ES".equals(this.localeId)) {
				for(int i = 1; i <= 13; ++i) {
						String ai = this.getAbbrevMonthName(i);
						if(ai.length() > 0) {
							addSymbol(symbolTable, ai + "de", 5, i);
						}
					}
				}

            // Bits 1 and 2 are read straight from formatFlags, so they count only if computeFlags
            // has already cached them.
            if((this.formatFlags & 1) != 0) {
                for(int i = 1; i <= 13; ++i) {
                    addSymbol(symbolTable, this.getAbbrevMonthName(i), 5, i);
                }
            }

            if((this.formatFlags & 2) != 0) {
                for(int i = 1; i <= 13; ++i) {
                    addSymbol(symbolTable, this.getAbbrevMonthName(i), 5, i);
                }
            }

            // Days 0..6, narrow name first and then full name, with flags 7 and the day index as
            // the value.
            for(int i = 0; i < 7; ++i) {
                addSymbol(symbolTable, this.getNarrowDayName(i), 7, i);
                addSymbol(symbolTable, this.getDayName(i), 7, i);
            }

            // Era numbers run from 1 to the calendar's era count. Each era name and eraAbbrev(i)
            // get flags 9 and the era number as the value.
            int[] eras = this.calendar.getEras();

            for(int i = 1; i <= eras.length; ++i) {
                addSymbol(symbolTable, this.getEraName(i), 9, i);
                addSymbol(symbolTable, eraAbbrev(i), 9, i);
            }

            // For Japanese, day names in parentheses are added. A calendar other than
            // JapaneseEraCalendar also gets the era names of the cached japanese() instance, with
            // flags 13 and the same index into eraAbbrev and systemEras.
            if("ja".equals(this.languageCode)) {
                for(int i = 0; i < 7; ++i) {
                    addSymbol(symbolTable, "(" + this.getDayName(i) + ")", 7, i);
                }

                if(!(this.calendar instanceof JapaneseEraCalendar)) {
                    DateTimeFormatInfo formatInfo = japanese();
                    eras = formatInfo.calendar.getEras();

                    for(int i = 1; i <= eras.length; ++i) {
                        addSymbol(symbolTable, formatInfo.getEraName(i), 13, i);
                        addSymbol(symbolTable, eraAbbrev(i), 13, i);
                        addSymbol(symbolTable, systemEras()[i - 1], 13, i);
                    }
                }
            } else if("zh-TW".equals(this.localeId)) {
                // Only non-empty era names from the cached taiwan() instance are added, with flags
                // 14.
                DateTimeFormatInfo formatInfo = taiwan();
                int[] taiwanEras = formatInfo.calendar.getEras();

                for(int i = 1; i <= taiwanEras.length; ++i) {
                    if(formatInfo.getEraName(i).length() > 0) {
                      addSymbol(symbolTable, formatInfo.getEraName(i), 14, i);
                    }
                }
            }

            // Inserted again with the same flags. An equal entry already in the table is left
            // unchanged, so this only adds entries that are missing.
            addSymbol(symbolTable, this.dateSeparator, 1027, 0);
            addSymbol(symbolTable, this.timeSeparator, 1284, 1);

            // Month and day names of the root profile are added too, so input in those names also
            // parses; months here stop at 12.
            for(int i = 1; i <= 12; ++i) {
                addSymbol(symbolTable, invariant().getAbbrevMonthName(i), 5, i);
                addSymbol(symbolTable, invariant().getMonthName(i), 5, i);
            }

            for(int i = 0; i < 7; ++i) {
                addSymbol(symbolTable, invariant().getNarrowDayName(i), 7, i);
                addSymbol(symbolTable, invariant().getDayName(i), 7, i);
            }

            // System era names get flags 9 and values counted from 1.
            for(int i = 0; i < systemEras().length; ++i) {
                addSymbol(symbolTable, systemEras()[i], 9, i + 1);
            }

            addSymbol(symbolTable, "T", 3584, 0);
            addSymbol(symbolTable, "GMT", 8, 0);
            addSymbol(symbolTable, "Z", 8, 0);
            addSymbol(symbolTable, amMarker, 1536, 0);
            addSymbol(symbolTable, pmMarker, 1792, 0);
            // Published only after the whole table is built, so the null check above rebuilds it
            // until one call finishes.
            this.symbolTable = symbolTable;
       }

        // An empty slot means no entry with this hash lies further along the chain, so the search
        // ends with false.
        int probes = 0;

        do {
            SymbolEntry record = symbolTable[index];
            if(record == null) {
                return false;
            }

            // The entry must share at least one bit with the requested flag and fit within the
            // remaining characters.
            if((record.flags & flag) > 0 && record.text.length() <= remaining) {
                if(StringUtils4.regionMatches(parser.text, parser.position, record.text, record.text.length(), true) == 0) {
                    // For a letter, a match followed by another letter before parser.end is
                    // rejected at once. For example, "Mar" against "Mars" returns false without
                    // probing further.
                    if(isCharacter) {
                        int pos = parser.position + record.text.length();
                        if(pos < parser.end && Character.isLetter(parser.text.charAt(pos))) {
                            return false;
                        }
                    }

                    // The kind is the intersection of the requested and stored bits, and the
                    // detail is the stored value. The parser advances by the entry's length.
                    result.kind = flag & record.flags;
                    result.detail = record.value;
                    parser.setPosition(record.text.length());
                    return true;
                }

                // The fallback search advances the parser by the amount returned from indexOf.
                if(record.flags == 5 && allowAltDayNames) {
                    int matched = parser.indexOf(record.text, true);
                    if(matched != -1) {
                        result.kind = flag & record.flags;
                        result.detail = record.value;
                        parser.setPosition(matched);
                        return true;
                    }
                } else if(record.flags == 7 && allowAltMonthNames) {
                    int matched = parser.indexOf(record.text, true);
                    if(matched != -1) {
                        result.kind = flag & record.flags;
                        result.detail = record.value;
                        parser.setPosition(matched);
                        return true;
                    }
                }
            }

            // The search continues along the probe sequence; after 199 probes without a match it
            // returns false.
            ++probes;
            index += step;
            if(index >= tableSize) {
                index -= tableSize;
            }
        } while(probes < tableSize);

        return false;
    }

    /**
     * One-based: era 1 reads element 0.
     */
    public final String getEraName(int ear) {
        if(ear >= 0 && ear <= this.eraNames.length) {
            return this.eraNames[ear - 1];
        } else {
            throw new IllegalArgumentException("Out of range " + ear);
        }
    }

    public final String getLongTimePattern() {
        return this.longTimePattern;
    }

    public final String getDateSeparator() {
        return this.dateSeparator;
    }

    public final String getYearMonthPattern() {
        return this.yearMonthPattern;
    }

    public final String getLocaleId() {
        return this.localeId;
    }

    public DateTimeFormatInfo() {
        this(SystemLocale.getLocale());
    }

    /**
     * localeData is assigned before setCalendar, which reads it. symbolTable and customPatterns
     * start null, and customized is set to true so the first computeFlags or parseSymbol call
     * derives its data from this profile.
     */
    public DateTimeFormatInfo(LocaleProfile localeData) {
        this.localeId = localeData.getId();
        this.languageCode = localeData.getLocale().getLanguage();
        BaseCalendar calendar = localeData.getCalendar();
        this.localeData = localeData;
        this.setCalendar(calendar);
        LocaleProfile data = this.localeData;
        amMarker = data.getAmMarker();
        pmMarker = data.getPmMarker();
        this.monthDayPattern = data.getMonthDayPattern();
        this.yearMonthPattern = data.getYearMonthPattern();
        this.dateSeparator = data.getDateSeparator();
        this.timeSeparator = data.getTimeSeparator();
        this.shortDatePattern = data.getShortDatePattern();
        this.longDatePattern = data.getLongDatePattern();
        this.shortTimePattern = data.getShortTimePattern();
        this.longTimePattern = data.getLongTimePattern();
        this.rfc1123Pattern = data.getRfc1123Pattern();
        this.sortableDateTimePattern = data.getSortableDateTimePattern();
        this.universalSortableDateTimePattern = data.getUniversalSortableDateTimePattern();
        this.copyright = data.getCopyright();
        this.symbolTable = null;
        this.customPatterns = null;
        this.customized = true;
    }

    public static DateTimeFormatInfo from(Culture culture) {
        // A LocaleProfile yields its cache entry, and a DateTimeFormatInfo is returned as is.
        // Anything else, including null, gives a new instance for the current locale.
        return culture instanceof LocaleProfile && culture != null?((LocaleProfile)culture).getCacheEntry():(culture instanceof DateTimeFormatInfo && culture != null?(DateTimeFormatInfo)culture:getCurrent());
    }

    /**
     * flags and value are not final, so addSymbol can merge a duplicate into an existing entry.
     */
    private static final class SymbolEntry {
        private String text;
        private int flags;
        private int value;
  
        SymbolEntry(String text, int flags, int value) {
            this.text = text;
            this.flags = flags;
            this.value = value;
        }
    }

}
