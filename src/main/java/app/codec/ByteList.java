/*
 * A growable list of primitive bytes. It keeps a backing array plus a count of used slots, and
 * only the first size slots are meaningful. The array grows by doubling on append; removal shifts
 * later elements left. Equality, hashing and string form look only at the used slots.
 */
package app.codec;

public class ByteList {
	private byte[] data;
	private int size;
	private static byte DEFAULT_VALUE = 0x00;
	/**
	 * A shared zero-length array, so a list made with the no-argument constructor allocates
	 * nothing until its first add.
	 */
	private static byte[] EMPTY = new byte[0];

	public ByteList() {
		super();
		this.data = EMPTY;
	}

	/**
	 * The array grows to the doubled length, or to 4 when it is empty, unless t is larger; then it
	 * grows to exactly t. For example, length 4 and t 5 give 8, while length 0 and t 10 give 10.
	 */
	private void ensureCapacity(int t) {
		if (this.data.length >= t) {
			return;
		}

		int newLength = this.data.length == 0 ? 4 : this.data.length * 2;
		if (newLength >= t) {
			t = newLength;
		}
		if (t != this.data.length) {
			Preconditions.checkNonNegative(t, "value");
			if (t < this.size) {
				throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
			}
			if (t > 0) {
				byte[] array = new byte[t];
				if (this.size > 0) {
					System.arraycopy(this.data, 0, array, 0, this.size);
				}
				this.data = array;
			} else {
				this.data = EMPTY;
			}
		}
	}

	private void checkIndex(int position) {
		Preconditions.checkRange(position, 0, this.size - 1, "index");
	}

	public final int size() {
		return this.size;
	}

	public final void add(byte item) {
		this.ensureCapacity(this.size + 1);
		this.data[this.size++] = item;
	}

	/**
	 * Copies count bytes, always starting at element 2 of this list, into dest from position 0.
	 * With size 5, count 3 copies elements 2 to 4, and count 4 throws.
	 */
	public final void copyTo(byte[] dest, int count) {
		int index = 2;
		Preconditions.checkNonNegative(index, "index");
		Preconditions.checkNonNegative(count, "count");
		if ((index + count) > this.size) {
			throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
		}
		System.arraycopy(this.data, index, dest, 0, count);
	}

	public final byte[] toArray() {
		byte[] array = new byte[this.size];
		System.arraycopy(this.data, 0, array, 0, this.size);
		return array;
	}

	@Override
	public boolean equals(Object other) {
		if (ReferenceUtil.referenceEquals(null, other)) {
			return false;
		}
		if (ReferenceUtil.referenceEquals(this, other)) {
			return true;
		}
		// Only an exact ByteList matches; a subclass instance never compares equal.
		if (other.getClass() != ByteList.class) {
			return false;
		}
		ByteList sib = (ByteList) other;
		if (ReferenceUtil.referenceEquals(null, sib)) {
			return false;
		}
		if (!ReferenceUtil.referenceEquals(this, sib)) {
			if (this.size != sib.size) {
				return false;
			}

			for (int i = 0; i < this.size; ++i) {
				if (this.get(i) != sib.get(i)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		for (int i = 0; i < this.size; ++i) {
			// Bytes are sign-extended, so 0xFF adds -1 and not 255.
			result = 31 * result + this.data[i];
		}
		return result;
	}

	public final byte get(int index) {
		this.checkIndex(index);
		return this.data[index];
	}

	/**
	 * The tail moves left one slot, and the freed last slot is reset to zero.
	 */
	public final void removeAt(int index) {
		this.checkIndex(index);
		--this.size;
		if (index < this.size) {
			System.arraycopy(this.data, index + 1, this.data, index, this.size - index);
		}
		this.data[this.size] = DEFAULT_VALUE;
	}

	public final void addAll(byte[] items) {
		// The insertion point is the current size, so items are appended at the end.
		int index = this.size;
		Preconditions.checkNotNull(items, "array");
		int num = items.length;
		Preconditions.checkRange(index, 0, this.size, "index");
		if (num != 0) {
			this.ensureCapacity(this.size + num);
			if (index < this.size) {
				System.arraycopy(this.data, index, this.data, index + num, this.size - index);
			}
			if (this.data == items) {
				System.arraycopy(this.data, 0, this.data, index, index);
				System.arraycopy(this.data, index + num, this.data, index * 2, this.size - index);
			} else {
				System.arraycopy(items, 0, this.data, index, num);
			}
			this.size += num;
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < this.size; ++i) {
			if (i != 0) {
				StringAppender.appendIfNotNull(builder, " ");
			}
			// Values print as signed decimals; bytes 1 and 0xFF give "1 -1".
			builder.append((int) this.data[i]);
		}
		return builder.toString();
	}

	/**
	 * Preallocates capacity slots while size stays 0.
	 */
	public ByteList(int capacity) {
		super();
		Preconditions.checkNonNegative(capacity, "capacity");
		this.data = new byte[capacity];
	}
}
