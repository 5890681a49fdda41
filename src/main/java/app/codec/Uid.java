/*
 * An immutable pair of ints, high and low. Static tables pair single-bit high values with bytes
 * one to one. getTableByte maps high to its byte, while resolve ORs a byte's bit into high.
 */
package app.codec;

public final class Uid {
	private static IntByteMap primaryTable;
	private static ByteIntMap secondaryTable;
	public static Uid ZERO;
	private int high;
	private int low;
	static {
		primaryTable = new IntByteMap();
		secondaryTable = new ByteIntMap();
		ZERO = new Uid(0, 0);
		register(1, (byte) 0);
		register(2, (byte) -18);
		register(4, (byte) -52);
		register(8, (byte) -95);
		register(16, (byte) -94);
		register(32, (byte) -79);
		register(64, (byte) -78);
		register(128, (byte) -70);
		register(256, (byte) -93);
		register(65536, (byte) -34);
		register(131072, (byte) -128);
		register(262144, (byte) -122);
		register(524288, (byte) -127);
		register(1048576, (byte) -120);
		register(2097152, (byte) -126);
		register(536870912, (byte) 77);
		register(1073741824, (byte) -1);
		register(-2147483648, (byte) 2);
	}

	public Uid(byte[] bytes) {
		// High is read from offset 16 of the array and low from offset 20.
		this(ByteCodec2.readInt(bytes, 16), ByteCodec2.readInt(bytes, 20));
	}

	public Uid(int high, int low) {
		this.high = high;
		this.low = low;
	}

	// keeps the key/byte mapping in both directions
	private static void register(int key, byte tableId) {
		primaryTable.put(key, tableId);
		secondaryTable.put(tableId, key);
	}

	public final int getLow() {
		return low;
	}

	public final byte getTableByte() {
		// Only an exact registered single-bit value matches; high 0, or a mix such as 5, falls
		// back to 1.
		return primaryTable.containsKey(high) ? primaryTable.get(high) : 1;
	}

	public final boolean isSignBitSet() {
		return BitUtils.hasUnsignedBits(high, -2147483648);
	}

	public final Uid resolve(byte b) {
		// An unregistered byte leaves the value unchanged and returns this same instance.
		if (!secondaryTable.containsKey(b)) {
			return this;
		}

		int flag = secondaryTable.get(b);
		// Low is kept and high gains the bit, so high 1 resolved with (byte) -52 becomes 5.
		return new Uid((int) ((long) high & 0xFFFFFFFFL | (long) flag & 0xFFFFFFFFL), low);
	}

	public final int getHigh() {
		return high;
	}

	@Override
	public final boolean equals(Object obj) {
		if (ReferenceUtil.referenceEquals(null, obj)) {
			return false;
		} else if (ReferenceUtil.referenceEquals(this, obj)) {
			return true;
		} else if (obj.getClass() != Uid.class) {
			return false;
		} else {
			Uid other = (Uid) obj;
			return high == other.high && low == other.low;
		}
	}

	@Override
	public final int hashCode() {
		// The long masks leave the values unchanged, so the hash is high*397 xor low.
		return (int) ((long) high & 0xFFFFFFFFL) * 397 ^ (int) ((long) low & 0xFFFFFFFFL);
	}
}
