/*
 * Maps Java classes to the small integer codes that expression evaluation works with, and answers
 * range questions about those codes. of tests exact classes in a fixed order, so only Date also
 * matches its subclasses. Every other unlisted class, including other Number subclasses such as
 * BigInteger, falls through to OBJECT.
 */
package app.codec;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The type codes expressions compute with: 0 none, 1 object, 3 boolean, 4 char, 6 byte, 7 short,
 * 9 int, 11 long, 13 float, 14 double, 15 decimal, 16 date, 18 string.
 */
final class TypeCodes {
    static final int EMPTY = 0;
    static final int OBJECT = 1;
    static final int BOOLEAN = 3;
    static final int CHAR = 4;
    static final int BYTE = 6;
    static final int SHORT = 7;
    static final int INT = 9;
    static final int LONG = 11;
    static final int FLOAT = 13;
    static final int DOUBLE = 14;
    static final int DECIMAL = 15;
    static final int DATE = 16;
    static final int STRING = 18;

    private TypeCodes() {
    }

    /** The code of a class; a primitive and its wrapper share one. */
    static int of(Class type) {
        // A null class yields EMPTY instead of throwing.
        if (type == null) {
            return EMPTY;
        }
        if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN;
        }
        if (type == char.class || type == Character.class) {
            return CHAR;
        }
        if (type == byte.class || type == Byte.class) {
            return BYTE;
        }
        if (type == short.class || type == Short.class) {
            return SHORT;
        }
        if (type == int.class || type == Integer.class) {
            return INT;
        }
        if (type == long.class || type == Long.class) {
            return LONG;
        }
        if (type == float.class || type == Float.class) {
            return FLOAT;
        }
        if (type == double.class || type == Double.class) {
            return DOUBLE;
        }
        if (type == BigDecimal.class) {
            return DECIMAL;
        }
        // Subclasses also match here. For example, java.sql.Timestamp extends java.util.Date and
        // gets DATE.
        if (Date.class.isAssignableFrom(type)) {
            return DATE;
        }
        if (type == String.class) {
            return STRING;
        }
        // Anything unmatched, arrays and boxed types not listed above included, is a plain object.
        return OBJECT;
    }

    /** True for the codes of the numbers, decimal included (not char). */
    static boolean isNumeric(int code) {
        // Relies on the numeric order of the codes. Above CHAR (4) and up to DECIMAL (15) covers
        // BYTE 6 through DECIMAL 15. BOOLEAN 3 and CHAR 4 fall below, and DATE 16 and STRING 18
        // fall above. Renumbering the constants changes the answer.
        return code > CHAR && code <= DECIMAL;
    }

    static boolean isDecimal(int code) {
        return code == DECIMAL;
    }
}
