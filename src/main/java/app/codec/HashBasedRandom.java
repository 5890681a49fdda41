/*
 * Produces pseudo-random bytes by hashing a running counter, the previous output block and a key
 * seeded from SecureRandom. The key is itself rehashed with a generation counter at intervals.
 * nextBytes holds the object's lock while it refills and copies out the block, refilling again
 * each time the block is used up.
 */
package app.codec;

import java.security.SecureRandom;

public final class HashBasedRandom implements RandomSource { 
	
	private static long blockCounterLimit = 10;
	
	private Digest hash;
	
	private byte[] key;
	private long generation;
	private byte[] block;
	private long counter;
	
	public HashBasedRandom(Digest hash) {
		this.hash = hash;
		this.key = new byte[hash.getDigestSize()];
		new SecureRandom().nextBytes(this.key);
		this.generation = 1L;
		this.block = new byte[hash.getDigestSize()];
		this.counter = 1L;
	}
	
	private void updateWith(byte[] bytes) { hash.update(bytes, 0, bytes.length); }
	private void finishInto(byte[] destination) { hash.doFinal(destination, 0); }
	private void updateLong(long value) {
		// Feeds the long into the digest as 8 bytes, lowest byte first.
		for (int i = 0; i != 8; i++) {
			hash.update((byte)value);
			value >>>= 8;
		}
	}
	
	// Hashes the next block; the key is re-derived every blockCounterLimit blocks
	private void refill() {
		updateLong(counter++);
		updateWith(block);
		updateWith(key);
		finishInto(block);
		// The counter starts at 1 and is bumped before this test, so the first re-key happens on
		// the 9th refill (counter 9 to 10) and then on every 10th refill after that.
		if (counter % blockCounterLimit == 0) {
			updateWith(key);
			updateLong(generation++);
			finishInto(key);
		}
	}
	
	@Override
	public final void nextBytes(byte[] bs) {
		int numBytes = bs.length;
		int offset = 0;
		synchronized(this) {
			// A fresh block is hashed on every call, even for an empty array, so no output bytes
			// are shared between calls.
			refill();
			int i = offset, to = 0;
			for (;i != offset + numBytes; i++) {
				if (to == block.length) {
					refill();
					to = 0;
				}
				bs[i] = block[to++];
			}
		}
	}
}
