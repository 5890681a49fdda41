/*
 * Holds an ASN.1 time as its text and tag, writes it as a primitive value of ASCII bytes, and
 * compares by tag and text. Subclasses supply the full form that getGeneralizedTime parses into a
 * Date. getDate wraps that parse for callers that cannot handle the checked exception.
 */
package app.codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * Base of the ASN.1 time types: the time is kept as its ASCII text, written under the type's tag.
 */
public abstract class TimeValue extends Asn1Object {
    final String time;
    private final int tag;

    TimeValue(int tag, String time) {
        this.tag = tag;
        this.time = time;
    }

    /** The text as encoded, e.g. "491231235959Z" or "20500101000000Z". */
    public final String getTime() {
        return time;
    }

    /** The time as a full "yyyyMMddHHmmssZ" text (UTC, with seconds). */
    public abstract String getFullTime();

    /** The time as a Date; the text must name UTC with "Z". */
    public final Date getGeneralizedTime() throws ParseException {
        String full = getFullTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        // A zero offset makes the digits be read as UTC.
        format.setTimeZone(new SimpleTimeZone(0, "Z"));
        // Fractional seconds are cut, so "20500101000000.123Z" becomes "20500101000000Z" and the
        // seconds-only pattern matches.
        String secondsOnly = full.indexOf('.') < 0 ? full : full.substring(0, full.indexOf('.')) + "Z";
        return format.parse(secondsOnly);
    }

    /** As getGeneralizedTime, for times known to be valid. */
    public final Date getDate() {
        try {
            return getGeneralizedTime();
        } catch (ParseException e) {
            throw new IllegalStateException("invalid time: " + time, e);
        }
    }

    @Override
    final boolean isConstructed() {
        return false;
    }

    @Override
    final void encode(TagLengthWriter out) throws IOException {
        out.writeTaggedValue(tag, time.getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    final int encodedLength() {
        int length = time.length();
        // One tag byte, then the length field's size from SizeUtils.tagLength, then the text
        // itself at one byte per character.
        return 1 + SizeUtils.tagLength(length) + length;
    }

    @Override
    final boolean asn1Equals(Asn1Object o) {
        return o instanceof TimeValue && ((TimeValue) o).tag == tag && ((TimeValue) o).time.equals(time);
    }

    @Override
    public final int hashCode() {
        // Leaves out the tag, so values that are equal by asn1Equals always hash alike.
        return time.hashCode();
    }

    @Override
    public final String toString() {
        return time;
    }
}
