/*
 * Builds 16-byte HashKeys, either random or derived from the given values. In derived mode each
 * value becomes a 32-bit hash, which is XORed into the key at offsets 0, 4, 8 and 12 in turn, so a
 * fifth value folds back onto the first slot.
 */
package app.codec;

public final class HashKeyFactory {
	private static boolean enabled;
	private static ThreadLocal<Integer> counter;

	public static HashKey computeKey(Object... values) {

		if (!enabled) {
			// Off (the default), each key is a new random GUID: resource names and font keys
			// made from it must differ.
			java.util.UUID uuid = java.util.UUID.randomUUID();
			return new HashKey(java.nio.ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
					.putLong(uuid.getLeastSignificantBits()).array());
		}

		// With no values, a per-thread counter (0, 1, 2 and so on) is used, so successive calls on
		// one thread get different keys.
		if (values.length == 0) {
			values = new Object[] { counter.get() };
			counter.set(counter.get() + 1);
		}
		byte[] key = new byte[16];
		int offset = 0;
		for (Object value : values) {

			int hash;

			byte[] bytes = ClassCache.tryCast(value,
					byte[].class);
			// Byte arrays are hashed as the hex text of at most their first 256 bytes.
			if (bytes != null)
				value = ArrayUtils4.toHexRange(bytes,
						0, Math.min(256, bytes.length));
			String text = ClassCache.tryCast(value,
					String.class);

			if (text != null) {
				int remaining = text.length();
				int low = 352654597; int high = 352654597;
				// Two accumulators run over groups of four chars: low takes chars 1 and 2, high
				// takes chars 3 and 4. The loop stops after updating low once at most two chars
				// remain, and int overflow wraps.
				for (int index = 0; (remaining > 0); index += 4) {
					char c1 = text.charAt(index);
					char c2 = (remaining > 1) ? text.charAt(index + 1) : '\000';
					char c3 = (remaining > 2) ? text.charAt(index + 2) : '\000';
					char c4 = (remaining > 3) ? text.charAt(index + 3) : '\000';
					int packed = (c4 << 16) + c3;
					low = (low << 5) + low + (low >> 27) ^ (c2 << 16) + c1;
					if (remaining <= 2) {
						break;
					}
					high = (high << 5) + high + (high >> 27) ^ packed;

					remaining -= 4;
				}

				hash = low + high * 1566083941;
			} else {
				// Besides strings and byte arrays, only Integer values are accepted, each used as
				// its own hash.
				if (!(value instanceof Integer)) {
					throw new IllegalStateException("Type of object is not supported.");
				}
				hash = (Integer) value;
			}
			int mixed = hash
					^ ByteCodec2.readInt(key, offset);
			ArrayUtils4.writeIntLittleEndian(mixed, key, offset);
			offset += 4;
			offset %= 16;
		}

		return new HashKey(key);
	}
	static {

		HashKeyFactory.counter = new ThreadLocal<Integer>() {
			@Override
			protected final Integer initialValue() {
				return 0;
			}
		};
	}
}
