/*
 * Turns a Date into an ASN.1 time value: the constructor formats it in UTC as yyyyMMddHHmmss with
 * a trailing Z, stores either a UTCTime or a GeneralizedTime value, and getObject returns that
 * stored value.
 */
package app.codec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public final class Asn1Time extends AbstractAsn1Object implements TimeProvider{
    Asn1Object time;

    /**
     * Creates a time object from a date object.
     * @param date 日期对象
     */
    public Asn1Time(Date date)
    {
        SimpleTimeZone tz = new SimpleTimeZone(0, "Z");
        SimpleDateFormat dateF = new SimpleDateFormat("yyyyMMddHHmmss");
        dateF.setTimeZone(tz);
        String stime = dateF.format(date) + "Z";
        int year = Integer.parseInt(stime.substring(0, 4));
        // Years 1950 to 2049 use the two-digit UTCTime form, so 20300101120000Z is stored as
        // 300101120000Z; other years keep the four-digit GeneralizedTime form.
        if (year < 1950 || year > 2049)
        {
            time = new GeneralizedTimeValue(stime);
        }
        else
        {
            time = new UTCTimeValue(stime.substring(2));
        }
    }

    /**
     * 获取对象实例
     * @return 返回Asn1对象
     */
    @Override
    public Asn1Object getObject()
    {
        return time;
    }
}
