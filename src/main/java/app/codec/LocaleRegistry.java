/*
 * Builds locale profiles on demand from a fixed string table and caches them by lower-cased tag.
 * find checks the cache, otherwise picks the exact row or the first row of the same language,
 * builds a LocaleProfile from that row's columns plus fixed patterns shared by every locale, and
 * stores it. tagForCode maps an LCID back to a row's tag. The cache is read and written only
 * inside the synchronized find.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * The locales the library knows, each with its Windows locale id (LCID), calendars, date and time
 * patterns, AM/PM designators, separators and digit-group separator. A tag of a known language
 * with another region (fr-BE, es-MX) takes the data of the language's row under its own tag.
 * "Invariant" (or the empty tag) is the invariant locale, the fallback.
 */
final class LocaleRegistry {

    // tag, LCID, default calendar, calendars, long date, short date, month-day, year-month,
    // long time, short time, AM, PM, date separator, time separator, group separator
    private static final String[][] ROWS = {
            { "Invariant", "127", "1", "1", "dddd, dd MMMM yyyy", "MM/dd/yyyy", "MMMM dd", "yyyy MMMM", "HH:mm:ss", "HH:mm", "AM", "PM", "/", ":", "," },
            { "en-US", "1033", "1", "1;2", "dddd, MMMM d, yyyy", "M/d/yyyy", "MMMM d", "MMMM yyyy", "h:mm:ss tt", "h:mm tt", "AM", "PM", "/", ":", "," },
            { "en-GB", "2057", "1", "1", "dd MMMM yyyy", "dd/MM/yyyy", "d MMMM", "MMMM yyyy", "HH:mm:ss", "HH:mm", "AM", "PM", "/", ":", "," },
            { "de-DE", "1031", "1", "1", "dddd, d. MMMM yyyy", "dd.MM.yyyy", "d. MMMM", "MMMM yyyy", "HH:mm:ss", "HH:mm", "", "", ".", ":", "." },
            { "fr-FR", "1036", "1", "1", "dddd d MMMM yyyy", "dd/MM/yyyy", "d MMMM", "MMMM yyyy", "HH:mm:ss", "HH:mm", "", "", "/", ":", "\u202f" },
            { "es-ES", "3082", "1", "1", "dddd, d' de 'MMMM' de 'yyyy", "dd/MM/yyyy", "d' de 'MMMM", "MMMM' de 'yyyy", "H:mm:ss", "H:mm", "", "", "/", ":", "." },
            { "pt-BR", "1046", "1", "1", "dddd, d' de 'MMMM' de 'yyyy", "dd/MM/yyyy", "d' de 'MMMM", "MMMM' de 'yyyy", "HH:mm:ss", "HH:mm", "", "", "/", ":", "." },
            { "nl-NL", "1043", "1", "1", "dddd d MMMM yyyy", "d-M-yyyy", "d MMMM", "MMMM yyyy", "HH:mm:ss", "HH:mm", "", "", "-", ":", "." },
            { "it-IT", "1040", "1", "1", "dddd d MMMM yyyy", "dd/MM/yyyy", "d MMMM", "MMMM yyyy", "HH:mm:ss", "HH:mm", "", "", "/", ":", "." },
            { "cs-CZ", "1029", "1", "1", "dddd d. MMMM yyyy", "dd.MM.yyyy", "d. MMMM", "MMMM yyyy", "H:mm:ss", "H:mm", "dop.", "odp.", ".", ":", "\u00a0" },
            { "hr-HR", "1050", "1", "1", "d. MMMM yyyy.", "d.M.yyyy.", "d. MMMM", "MMMM, yyyy", "H:mm:ss", "H:mm", "", "", ".", ":", "." },
            { "pl-PL", "1045", "1", "1", "d MMMM yyyy", "dd.MM.yyyy", "d MMMM", "MMMM yyyy", "HH:mm:ss", "HH:mm", "", "", ".", ":", "\u00a0" },
            { "ro-RO", "1048", "1", "1", "d MMMM yyyy", "dd.MM.yyyy", "d MMMM", "MMMM yyyy", "HH:mm:ss", "HH:mm", "", "", ".", ":", "." },
            { "ru-RU", "1049", "1", "1", "d MMMM yyyy '\u0433.'", "dd.MM.yyyy", "MMMM dd", "MMMM yyyy", "H:mm:ss", "H:mm", "", "", ".", ":", "\u00a0" },
            { "ja-JP", "1041", "1", "1;3", "yyyy'\u5e74'M'\u6708'd'\u65e5'", "yyyy/MM/dd", "M'\u6708'd'\u65e5'", "yyyy'\u5e74'M'\u6708'", "H:mm:ss", "H:mm", "\u5348\u524d", "\u5348\u5f8c", "/", ":", "," },
            { "zh-TW", "1028", "1", "1;4", "yyyy'\u5e74'M'\u6708'd'\u65e5'", "yyyy/M/d", "M'\u6708'd'\u65e5'", "yyyy'\u5e74'M'\u6708'", "tt hh:mm:ss", "tt hh:mm", "\u4e0a\u5348", "\u4e0b\u5348", "/", ":", "," },
            { "zh-CN", "2052", "1", "1;15", "yyyy'\u5e74'M'\u6708'd'\u65e5'", "yyyy/M/d", "M'\u6708'd'\u65e5'", "yyyy'\u5e74'M'\u6708'", "H:mm:ss", "H:mm", "\u4e0a\u5348", "\u4e0b\u5348", "/", ":", "," },
            { "ko-KR", "1042", "1", "1;5", "yyyy'\ub144' M'\uc6d4' d'\uc77c' dddd", "yyyy-MM-dd", "M'\uc6d4' d'\uc77c'", "yyyy'\ub144' M'\uc6d4'", "tt h:mm:ss", "tt h:mm", "\uc624\uc804", "\uc624\ud6c4", "-", ":", "," },
            { "ar-SA", "1025", "23", "23;6;1", "dd/MMMM/yyyy", "dd/MM/yy", "dd MMMM", "MMMM, yyyy", "hh:mm:ss tt", "hh:mm tt", "\u0635", "\u0645", "/", ":", "," },
            { "he-IL", "1037", "1", "1;8", "dddd dd MMMM yyyy", "dd/MM/yyyy", "dd MMMM", "MMMM yyyy", "HH:mm:ss", "HH:mm", "AM", "PM", "/", ":", "," },
            { "fa-IR", "1065", "22", "22;6;1", "yyyy/MM/dd", "yyyy/MM/dd", "d MMMM", "yyyy, MMMM", "hh:mm:ss tt", "hh:mm tt", "\u0642.\u0638", "\u0628.\u0638", "/", ":", "," },
            { "th-TH", "1054", "7", "7;1", "d MMMM yyyy", "d/M/yyyy", "d MMMM", "MMMM yyyy", "H:mm:ss", "H:mm", "AM", "PM", "/", ":", "," },
    };

    /**
     * Cache keyed by lower-cased tag; a plain HashMap, touched only under find's lock.
     */
    private static final Map<String, LocaleProfile> PROFILES = new HashMap<>();

    private LocaleRegistry() {
    }

    /**
     * The profile for a tag (case-insensitive), or null for an unknown language.
     */
    static synchronized LocaleProfile find(String tag) {
        if (tag == null) {
            return null;
        }
        // An empty tag stands for the invariant row, while null is rejected above rather than
        // mapped to it.
        String key = tag.isEmpty() ? "Invariant" : tag;
        LocaleProfile profile = PROFILES.get(key.toLowerCase());
        if (profile == null) {
            // Misses are not cached, so an unknown tag is searched again on every call.
            String[] row = rowFor(key);
            if (row == null) {
                return null;
            }
            // An exact match keeps the table's spelling, e.g. en-gb becomes en-GB; a borrowed row
            // keeps the caller's tag, so fr-BE gets fr-FR's data under the id fr-BE.
            String id = row[0].equalsIgnoreCase(key) ? row[0] : key;
            // Columns are passed in create's order, not the table's. The three fixed date-time
            // patterns are the same for every locale, the LCID and default calendar are parsed
            // from their text, and the calendar list stays as text such as 1;2.
            profile = LocaleProfile.create(id, "", row[4], row[8], row[5], row[9], row[6], row[7], row[10], row[11],
                    "", row[13], row[12], "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'", "yyyy'-'MM'-'dd'T'HH':'mm':'ss",
                    "yyyy'-'MM'-'dd HH':'mm':'ss'Z'", row[14], Integer.valueOf(row[1]), Integer.valueOf(row[2]), row[3]);
            // Cached under the lower-cased requested tag, so fr-BE and FR-be share one profile.
            PROFILES.put(key.toLowerCase(), profile);
        }
        return profile;
    }

    /**
     * The invariant profile.
     */
    static LocaleProfile fallback() {
        // Goes through find, so the invariant profile is cached and shared like any other.
        return find("");
    }

    /**
     * The tag of a Windows locale id; unknown ids throw.
     */
    static String tagForCode(int code) {
        for (String[] row : ROWS) {
            // Scans the table in order and parses each LCID on every call, e.g. 2057 gives en-GB;
            // no cache is used.
            if (Integer.parseInt(row[1]) == code) {
                return row[0];
            }
        }
        throw new IllegalArgumentException("Culture ID " + code + " is not a supported culture.");
    }

    // The exact row, else the first row of the same language.
    private static String[] rowFor(String tag) {
        for (String[] row : ROWS) {
            if (row[0].equalsIgnoreCase(tag)) {
                return row;
            }
        }
        int dash = tag.indexOf('-');
        // The language is the text before the first dash, or the whole tag; e.g. es-MX gives es,
        // which then matches es-ES. A tag starting with a dash has an empty language and is
        // treated as unknown.
        String language = dash < 0 ? tag : tag.substring(0, dash);
        if (language.isEmpty()) {
            return null;
        }
        for (String[] row : ROWS) {
            // Matching the language plus a dash keeps a short code from matching a longer one that
            // begins the same way; the invariant row has no dash, so only an exact match reaches
            // it.
            if (row[0].regionMatches(true, 0, language + "-", 0, language.length() + 1)) {
                return row;
            }
        }
        return null;
    }
}
