/*
 * Expands a two-digit-year UTC time into a four-digit-year form that always has seconds and a
 * trailing Z.
 */
package app.codec;

/**
 * ASN.1 UTCTime (tag 23), "yyMMddHHmmssZ"; years 50-99 are 19xx, 00-49 are 20xx.
 */
public final class UTCTimeValue extends TimeValue {
    public UTCTimeValue(String time) {
        super(23, time);
    }

    @Override
    public String getFullTime() {
        String t = time.endsWith("Z") ? time.substring(0, time.length() - 1) : time;
        // Ten characters means the seconds are missing, so 00 is appended. For example,
        // 9912312359Z becomes 19991231235900Z.
        if (t.length() == 10) {
            t = t + "00";
        }
        int year = Integer.parseInt(t.substring(0, 2));
        return (year < 50 ? "20" : "19") + t + "Z";
    }
}
