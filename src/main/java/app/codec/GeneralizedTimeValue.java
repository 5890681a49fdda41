package app.codec;

/**
 * ASN.1 GeneralizedTime (tag 24), "yyyyMMddHHmmss[.fff]Z".
 */
public final class GeneralizedTimeValue extends TimeValue {
    public GeneralizedTimeValue(String time) {
        super(24, time);
    }

    @Override
    public String getGeneralizedTime() {
        return time;
    }
}
