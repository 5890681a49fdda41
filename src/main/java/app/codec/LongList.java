/*
 * A growable list of primitive longs backed by an array that may hold more slots than count; only
 * the first count slots are live, and equals, hashCode and toString read just those.
 */
package app.codec;

public class LongList {
	/**
	 * Shared zero-length array used whenever capacity is zero, so empty lists allocate no storage.
	 */
	private static long[] EMPTY = new long[0];
	private int count;
	private long[] values = LongList.EMPTY;

	public final int getCount() {
		return count;
	}

	public final long get(int index) {
		// Only indices 0 to count-1 are accepted, so get cannot read slots beyond count.
		Preconditions.checkRange(index, 0, count - 1, "index");
		return values[index];
	}

	public final int getCapacity() {
		return values.length;
	}

	public final void add(long value) {
		int required = count + 1;
		if (this.values.length < required) {
			int newCapacity;
			// Growth starts at 4 and then doubles, so adding a fifth value grows capacity from 4
			// to 8; if doubling overflows to a negative number, the exact required size is used
			// instead.
			if (values.length == 0) {
				newCapacity = 4;
			} else {
				newCapacity = values.length * 2;
			}

			ensureCapacity(newCapacity >= required ? newCapacity : required);
		}

		values[count++] = value;
	}

	public final void ensureCapacity(int capacity) {
		// Asking for the current capacity returns before the checks run.
		if (capacity == values.length) {
			return;
		}

		Preconditions.checkNonNegative(capacity, "value");
		if (capacity < count) {
			throw new IllegalArgumentException(
					"The specified capacity is less than the current size.\r\nParameter name: value");
		}

		// The copy keeps only the first count values; a capacity of zero switches back to the
		// shared empty array.
		if (capacity > 0) {
			long[] newValues = new long[capacity];
			if (count > 0) {
				System.arraycopy(values, 0, newValues, 0, count);
			}

			values = newValues;
		} else {
			values = LongList.EMPTY;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (ReferenceUtil.referenceEquals(null, obj)) {
			return false;
		} else if (ReferenceUtil.referenceEquals(this, obj)) {
			return true;
		} else if (obj.getClass() != LongList.class) {
			return false;
		} else {
			LongList other = (LongList) obj;
			if (ReferenceUtil.referenceEquals(null, other)) {
				return false;
			} else if (!ReferenceUtil.referenceEquals(this, other)) {
				if (count != other.count) {
					return false;
				} else {
					for (int i = 0; i < count; ++i) {
						if (get(i) != other.get(i)) {
							return false;
						}
					}

					return true;
				}
			} else {
				return true;
			}
		}
	}

	@Override
	public int hashCode() {
		// Seeds the hash with the count and folds each long's two 32-bit halves together, as
		// Long.hashCode does.
		int result = count;
		for (int i = 0; i < count; ++i) {
			result = 31 * result + (int) (values[i] ^ (values[i] >>> 32));
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < count; ++i) {
			if (i != 0) {
				StringAppender.appendIfNotNull(builder, " ");
			}

			builder.append(values[i]);
		}

		return builder.toString();
	}
}
