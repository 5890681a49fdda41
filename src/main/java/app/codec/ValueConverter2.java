/*
 * Converts boxed primitives between types named by integer codes: 4 char, 6 byte, 7 short, 9 int,
 * 11 long, 13 float and 14 double. The value's boxed class must match its source code, or a
 * ClassCastException follows. Unknown codes throw. Narrowing follows Java cast rules, so integers
 * wrap and floating values truncate toward zero.
 */
package app.codec;

final class ValueConverter2 {
	/**
	 * A char gives its UTF-16 code unit as a double.
	 */
	static double toDouble(Object value, int typeCode) {
		switch (typeCode) {
		case 11:
			return ((Long) value).doubleValue();
		case 13:
			return ((Float) value).doubleValue();
		case 14:
			return (Double) value;
		case 4:
			return ((Character) value).charValue();
		case 6:
			return ((Byte) value).doubleValue();
		case 7:
			return ((Short) value).doubleValue();
		case 9:
			return ((Integer) value).doubleValue();
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * Char counts as numeric, because isIntegralCode includes code 4.
	 */
	static boolean isNumericCode(int typeCode) {
		return (typeCode == 13 || typeCode == 14) || isIntegralCode(typeCode);
	}

	static Class classForCode(int typeCode) {
		switch (typeCode) {
		case 11:
			return long.class;
		case 13:
			return float.class;
		case 14:
			return double.class;
		case 4:
			return char.class;
		case 6:
			return byte.class;
		case 7:
			return short.class;
		case 9:
			return int.class;
		default:
			throw new IllegalArgumentException("Parameter name: typeCode");
		}
	}

	static Object convert(Object value, int sourceCode, int targetCode) {
		char result;
		Object val;
		switch (targetCode) {
		case 6:
			switch (sourceCode) {
			case 13:
				// Float-to-byte narrows through int first, so 300.7f becomes 300 and then 44.
				val = (byte) ((Float) value).floatValue();
				break;
			case 6:
				val = (Byte) value;
				break;
			case 4:
				val = (byte) ((Character) value).charValue();
				break;
			case 7:
				val = ((Short) value).byteValue();
				break;
			case 9:
				val = ((Integer) value).byteValue();
				break;
			case 11:
				val = ((Long) value).byteValue();
				break;
			case 14:
				val = (byte) ((Double) value).doubleValue();
				break;
			default:
				throw new IllegalStateException();
			}
			return val;
		case 7:
			short num;
			switch (sourceCode) {
			case 13:
				num = (short) ((Float) value).floatValue();
				break;
			case 6:
				num = ((Byte) value).shortValue();
				break;
			case 4:
				num = (short) ((Character) value).charValue();
				break;
			case 7:
				num = (Short) value;
				break;
			case 9:
				num = (short) ((Integer) value).intValue();
				break;
			case 11:
				num = (short) ((Long) value).longValue();
				break;
			case 14:
				num = (short) ((Double) value).doubleValue();
				break;
			default:
				throw new IllegalStateException();
			}
			return num;
		case 9:
			return toInt(value, sourceCode);
		case 11:
			return toLong(value, sourceCode);
		case 13:
			return toFloat(value, sourceCode);
		case 14:
			return toDouble(value, sourceCode);
		case 4:
			switch (sourceCode) {
			case 13:
				result = (char) ((Float) value).floatValue();
				break;
			case 6:
				// A negative byte sign-extends, so Byte -1 becomes char 65535.
				result = (char) ((Byte) value).byteValue();
				break;
			case 4:
				result = (Character) value;
				break;
			case 7:
				result = (char) ((Short) value).shortValue();
				break;
			case 9:
				result = (char) ((Integer) value).intValue();
				break;
			case 11:
				result = (char) ((Long) value).longValue();
				break;
			case 14:
				result = (char) ((Double) value).doubleValue();
				break;
			default:
				throw new IllegalStateException();
			}
			return result;
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * A long keeps its low 32 bits. Float and double truncate toward zero, saturate at the int
	 * limits, and NaN gives 0.
	 */
	static int toInt(Object value, int typeCode) {
		switch (typeCode) {
		case 11:
			return (int) ((Long) value).longValue();
		case 13:
			return (int) ((Float) value).floatValue();
		case 14:
			return (int) ((Double) value).doubleValue();
		case 6:
			return ((Byte) value).intValue();
		case 4:
			return ((Character) value).charValue();
		case 7:
			return ((Short) value).intValue();
		case 9:
			return (Integer) value;
		default:
			throw new IllegalStateException();
		}
	}

	static long toLong(Object value, int typeCode) {
		switch (typeCode) {
		case 11:
			return (Long) value;
		case 13:
			return ((Float) value).longValue();
		case 14:
			return ((Double) value).longValue();
		case 6:
			return ((Byte) value).longValue();
		case 4:
			return ((Character) value).charValue();
		case 7:
			return ((Short) value).longValue();
		case 9:
			return ((Integer) value).longValue();
		default:
			throw new IllegalStateException();
		}
	}

	static float toFloat(Object value, int typeCode) {
		switch (typeCode) {
		case 11:
			return ((Long) value).floatValue();
		case 13:
			return (Float) value;
		case 14:
			return ((Double) value).floatValue();
		case 4:
			return ((Character) value).charValue();
		case 6:
			return ((Byte) value).floatValue();
		case 7:
			return ((Short) value).floatValue();
		case 9:
			return ((Integer) value).floatValue();
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * When the codes match, the same object is returned without unboxing. Otherwise convert runs,
	 * which also checks value's class.
	 */
	static Object convertIfNeeded(Object value, int typeCode, int targetType) {
		return (typeCode == targetType) ? value : convert(value, typeCode, targetType);
	}

	/**
	 * The integral codes are char, int, long, byte and short. Float and double are excluded.
	 */
	static boolean isIntegralCode(int typeCode) {
		return (typeCode == 4 || typeCode == 9 || typeCode == 11 || typeCode == 6 || typeCode == 7);
	}

	static boolean isCharCode(int typeCode) {
		return typeCode == 4;
	}
}
