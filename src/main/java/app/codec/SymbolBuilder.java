/*
 * Assembles every name array in one static build call from the locale's DateFormatSymbols and the
 * calendar's id and era count; afterwards the object is only read through its getters. Day names
 * always come from the locale. The calendar id chooses between the fixed Hijri or Hebrew month
 * tables and the locale's months, and separately chooses the era names. The getters hand out the
 * arrays themselves, which is why the shared static tables are cloned before they are stored.
 */
package app.codec;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * Day, month and era names of a locale for one calendar. Gregorian-based calendars take the
 * locale's names; the Hijri, Hebrew and era-based calendars have their own months or eras.
 * Month lists hold 13 entries, the last empty unless the calendar has a 13th month.
 */
final class SymbolBuilder {

    private static final String[] HIJRI_MONTHS = { "Muharram", "Safar", "Rabi' al-awwal", "Rabi' al-thani",
            "Jumada al-awwal", "Jumada al-thani", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhu al-Qi'dah",
            "Dhu al-Hijjah", "" };
    private static final String[] HIJRI_MONTHS_AR = { "\u0645\u062d\u0631\u0645", "\u0635\u0641\u0631",
            "\u0631\u0628\u064a\u0639 \u0627\u0644\u0623\u0648\u0644", "\u0631\u0628\u064a\u0639 \u0627\u0644\u0622\u062e\u0631",
            "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u0623\u0648\u0644\u0649", "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u0622\u062e\u0631\u0629",
            "\u0631\u062c\u0628", "\u0634\u0639\u0628\u0627\u0646", "\u0631\u0645\u0636\u0627\u0646", "\u0634\u0648\u0627\u0644",
            "\u0630\u0648 \u0627\u0644\u0642\u0639\u062f\u0629", "\u0630\u0648 \u0627\u0644\u062d\u062c\u0629", "" };
    private static final String[] HEBREW_MONTHS = { "Tishri", "Heshvan", "Kislev", "Tevet", "Shevat", "Adar",
            "Adar II", "Nisan", "Iyar", "Sivan", "Tamuz", "Av", "Elul" };

    private String[] dayNames;
    private String[] abbrevDays;
    private String[] narrowDays;
    private String[] monthNames;
    private String[] abbrevMonths;
    private String[] eraNames;

    private SymbolBuilder() {
    }

    static SymbolBuilder build(LocaleProfile profile, BaseCalendar calendar) {
        // A profile without a locale falls back to English names.
        Locale locale = profile.getLocale() != null ? profile.getLocale() : Locale.ENGLISH;
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        SymbolBuilder b = new SymbolBuilder();
        // DateFormatSymbols day arrays are indexed by Calendar.SUNDAY (1) onwards.
        b.dayNames = Arrays.copyOfRange(symbols.getWeekdays(), 1, 8);
        b.abbrevDays = Arrays.copyOfRange(symbols.getShortWeekdays(), 1, 8);
        // Narrow names are the first char of each full day name, such as S for Sunday in English;
        // an empty name stays empty rather than failing in substring.
        b.narrowDays = new String[7];
        for (int i = 0; i < 7; i++) {
            b.narrowDays[i] = b.dayNames[i].isEmpty() ? "" : b.dayNames[i].substring(0, 1);
        }
        int id = calendar.getDefaultId();
        // Ids 6 and 23 take the Hijri months, using the _AR list for language ar. The
        // abbreviations equal the full names because no short forms are kept.
        if (id == 6 || id == 23) {
            b.monthNames = "ar".equals(locale.getLanguage()) ? HIJRI_MONTHS_AR.clone() : HIJRI_MONTHS.clone();
            b.abbrevMonths = b.monthNames.clone();
        } else if (id == 8) {
            // The Hebrew table already fills all 13 slots.
            b.monthNames = HEBREW_MONTHS.clone();
            b.abbrevMonths = HEBREW_MONTHS.clone();
        } else {
            // thirteen pads or cuts the locale's months to exactly 13, so every calendar yields
            // the same length.
            b.monthNames = thirteen(symbols.getMonths());
            b.abbrevMonths = thirteen(symbols.getShortMonths());
        }
        b.eraNames = eraNames(id, symbols, calendar.getEras().length);
        return b;
    }

    private static String[] thirteen(String[] months) {
        String[] result = new String[13];
        for (int i = 0; i < 13; i++) {
            // Missing or null entries become empty, and entries beyond 13 are dropped.
            result[i] = i < months.length && months[i] != null ? months[i] : "";
        }
        return result;
    }

    // Names indexed by era number - 1.
    private static String[] eraNames(int id, DateFormatSymbols symbols, int count) {
        String[] names;
        switch (id) {
            case 3:
            case 14:
                names = new String[] { "\u660e\u6cbb", "\u5927\u6b63", "\u662d\u548c", "\u5e73\u6210" };
                break;
            case 4:
                names = new String[] { "\u4e2d\u83ef\u6c11\u570b" };
                break;
            case 5:
                names = new String[] { "\ub2e8\uae30" };
                break;
            case 7:
                names = new String[] { "\u0e1e.\u0e28." };
                break;
            case 6:
            case 23:
                names = new String[] { "A.H." };
                break;
            case 8:
                names = new String[] { "A.M." };
                break;
            default:
                // Other calendars use the locale's era at index 1, which is the current era in
                // Gregorian symbols, or A.D. when the locale lists fewer than two eras.
                String[] eras = symbols.getEras();
                names = new String[] { eras.length > 1 ? eras[1] : "A.D." };
                break;
        }
        // Pads to the calendar's era count with empty names so that lookups by era number - 1 stay
        // in range; a longer list is left as it is. Example: one name and a count of 3 give that
        // name followed by two empty entries.
        if (names.length < count) {
            int known = names.length;
            names = Arrays.copyOf(names, count);
            Arrays.fill(names, known, count, "");
        }
        return names;
    }

    String[] getDayNames() {
        return dayNames;
    }

    String[] getAbbrevDays() {
        return abbrevDays;
    }

    String[] getNarrowDays() {
        return narrowDays;
    }

    String[] getMonthNames() {
        return monthNames;
    }

    String[] getAbbrevMonths() {
        return abbrevMonths;
    }

    String[] getEraNames() {
        return eraNames;
    }
}
