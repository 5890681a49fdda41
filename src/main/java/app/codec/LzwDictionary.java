package app.codec;

/**
 * A dictionary for use during LZW encoding and decoding. Maps a prefix code
 * and a suffix byte to codes in the range 0 to 4095. No more codes are
 * added once 4096 codes are in use, until the dictionary is reset.
 */
public final class LzwDictionary {
	
	/* A table of single-byte suffices. */
	byte[] suffixes = new byte[4096];
	
	/* Table of prefixes. */
	short[] prefixes = new short[4096];

	/** Table of lengths. */
	int[] codeLengths = new int[4096];
	
	/* Table of hash values. */
	short[] hashTable = new short[9973];

	/* The next code to be used. */
	short nextCode;

	/** Generate a hash from a prefix code and a suffix byte. */
	public static int hash(short prefix, byte suffix) {
		// The suffix goes into the high byte, and the result is reduced mod the 9973-slot table.
		return (0xffff & (prefix ^ ((0xff&suffix) << 8))) % 9973;
	}

	/** Insert a new dictionary entry. */
	public final int add(short prefix, byte suffix) {
		if (nextCode >= 4096) return 0xffff; // cannot fit any more
		int index = hash(prefix, suffix);
		// Follow secondary hash chain until an empty slot is reached
		while (hashTable[index] != -1) {
			// 9973 is prime, so a step of 2039 visits every slot. With at most 4096 codes in 9973
			// slots an empty slot is always found.
			index = (index + 2039) % 9973;
		}

		// Store the data in the table
		hashTable[index] = nextCode;
		suffixes[nextCode] = suffix;

		// Store prefix or -1 if it is a single byte code
		if (prefix == -1) {
			prefixes[nextCode] = -1;
			// A code's length is the number of bytes it expands to: one for a single byte,
			// otherwise its prefix's length plus one.
			codeLengths[nextCode] = 1;
		} else {
			prefixes[nextCode] = prefix;
			codeLengths[nextCode] = 1 + codeLengths[prefix];
		}

		// Returns the stored code and then advances.
		return nextCode++;
	}

	public final void reset(int initialCodeLength) {
		// Reset next code pointer
		nextCode = 0;

		// Reset hash table
		for (int i = 0; i < 9973; i++) {
			hashTable[i] = -1;
		}

		// Fill codes for initial length
		int initialCodes = 1 + (1 << initialCodeLength);
		for (int i = 0; i <= initialCodes; i++) {
			add((short)-1, (byte)(i & 0xff));
		}
	}
}
