/*
 * Wraps another ReflectiveBinding and converts what it evaluates to, giving a String for the
 * string kind and a Double for every other kind. forSource fixes the kind once from the source's
 * type, and evaluate applies it on each read, passing null through and turning NaN into null.
 */
package app.codec;

import java.util.Calendar;
import java.util.Date;

/**
 * Binding that reads the value of another binding and converts it
 * to a string or to a double.
 */
final class ValueConverter extends ReflectiveBinding {
    private final static Class DOUBLE_CLASS = TypeUtils.wrapPrimitive(double.class);

    private ReflectiveBinding source;
    private int kind;
    private int subKind;

    private ValueConverter(ReflectiveBinding source, int kind, int subKind) {
        // Only the string kind reports String; the boolean, numeric and date kinds are all typed
        // as DOUBLE_CLASS.
        super((kind == KIND_STRING) ? String.class : DOUBLE_CLASS);
        this.source = source;
        this.kind = kind;
        this.subKind = subKind;
    }

    static ValueConverter forSource(ReflectiveBinding source) {
        // Pick the conversion applied when the value is read

        if (source.isBoolean()) {
            return new ValueConverter(source, KIND_BOOLEAN, 0);
        }

        // Checked after isBoolean, so a boolean source always takes the 1.0/0.0 path, while a
        // liftable arithmetic source falls through to the date check and then to string.
        if (source.isArithmetic() && !source.isLiftable()) {
            return new ValueConverter(source, KIND_NUMERIC, 0);
        }

        Class type = source.getType();
        // If source is a date/time value...
        int subKind = 0;
        // Date is tested before Calendar, and any other type ends in the string kind and is read
        // through toString().
        if (Date.class.isAssignableFrom(type)) {
            subKind = SUBKIND_DATE_TIME;
        } else if (Calendar.class.isAssignableFrom(type)) {
            subKind = SUBKIND_CALENDAR;
        }

        if (subKind == SUBKIND_DATE_TIME || subKind == SUBKIND_CALENDAR) {
            return new ValueConverter(source, KIND_DATE, subKind);
        }

        return new ValueConverter(source, KIND_STRING, 0);
    }

    @Override
    public final Object evaluate() throws Exception {
        Object result;
        Object val = source.evaluate();

        // A null source value skips conversion for every kind.
        if (val == null) {
            return null;
        }

        switch (kind) {
            case KIND_STRING:
                result = val.toString();
                break;

            case KIND_BOOLEAN:
                // true becomes 1.0 and false becomes 0.0.
                result = ((Boolean) val).booleanValue() ? 1.0 : 0.0;
                break;

            case KIND_NUMERIC:
                result = nanToNull(ValueConverter2.toDouble(val, source.getTypeCode()));
                break;

            case KIND_DATE:
                // If the source is a date/time...
                double oaDate;
                DateTimeValue dt;
                if (subKind == SUBKIND_DATE_TIME) {
                    dt = DateTimeValue.fromDate((Date) val);
                } else if (subKind == SUBKIND_CALENDAR) {
                    dt = DateTimeValue.fromCalendar((Calendar) val);
                } else {
                    throw new IllegalStateException();
                }
                oaDate = dt.toOADate();
                result = nanToNull(oaDate);
                break;

            default:
                throw new IllegalStateException();
        }

        return result;
    }

    private static Object nanToNull(double value) {
        // NaN is returned as null
        if (Double.isNaN(value)) {
            return null;
        }
        return value;
    }

    private static final int KIND_STRING = 0;
    private static final int KIND_BOOLEAN = 1;
    private static final int KIND_NUMERIC = 2;
    private static final int KIND_DATE = 3;

    private static final int SUBKIND_DATE_TIME = 1;
    private static final int SUBKIND_CALENDAR = 2;

    @Override
    final int getKind() {
        throw new UnsupportedOperationException();
    }
}
