/*
 * Maps booleans to two sentinel objects compared by identity; toBoolean throws for any other
 * object, null included.
 */
package app.codec;

public final class BoolToken {
	public static Object TRUE_TOKEN = new Object();
	public static Object FALSE_TOKEN = new Object();

	public static Object valueOf(boolean value) {
		if (value) {
			return TRUE_TOKEN;
		} else {
			return FALSE_TOKEN;
		}
	}

	public static boolean toBoolean(Object value) {
		if (value == TRUE_TOKEN) {
			return true;
		} else if (value == FALSE_TOKEN) {
			return false;
		} else {
			throw new IllegalArgumentException("Parameter name: value");
		}
	}
}
