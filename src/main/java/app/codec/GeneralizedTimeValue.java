/*
 * Wraps a GeneralizedTime string under ASN.1 tag 24 and returns it unchanged as its full time.
 */
package app.codec;

/**
 * ASN.1 GeneralizedTime (tag 24), "yyyyMMddHHmmss[.fff]Z".
 */
public final class GeneralizedTimeValue extends TimeValue {
    public GeneralizedTimeValue(String time) {
        super(24, time);
    }

    public static GeneralizedTimeValue getInstance(Object obj) {
        if (obj == null || obj instanceof GeneralizedTimeValue) {
            return (GeneralizedTimeValue) obj;
        }
        // An object wrapping a GeneralizedTimeValue is unwrapped through getObject.
        if (obj instanceof HasPdfObject && ((HasPdfObject) obj).getObject() instanceof GeneralizedTimeValue) {
            return (GeneralizedTimeValue) ((HasPdfObject) obj).getObject();
        }
        // Any other non-null object fails here; null returned earlier.
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public String getFullTime() {
        return time;
    }
}
