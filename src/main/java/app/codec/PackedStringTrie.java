package app.codec;

import java.util.TreeSet;

/**
 * A set of strings packed into a condensed trie backed by an array of chars.
 * Each state stores its number of transitions, followed by pairs of a char and the target
 * of that transition. A target of 0xe000 or more is a leaf and holds 0xe000 plus the index
 * of the matching string.
 * A state that ends a string starts with a transition on char 0 to the leaf of that string.
 * States with seven or more transitions are searched by binary search, others linearly.
 * A set of a single string is stored without a trie.
 */
public final class PackedStringTrie {
	final char[] trie;
	final String[] strings;
	
	public static PackedStringTrie build(TreeSet<String> strings) {
		// Leaf targets are 0xe000 plus the string index and must fit in a char, so at most 0x10000
		// - 0xe000 = 8192 strings can be indexed.
		if (strings.size() > 8192) return null;
		return new Builder(strings).build();
	}
	
	private PackedStringTrie(String[] strings, char[] trie) {
		this.strings = strings;
		this.trie = trie;
	}
	
	/**
	 * Recognize if string is included in the trie.
	 */
	public final  String lookup(String string) {
		// Terminal cases
		if (trie == null) {
			String firstString = strings[0];
			return firstString.equals(string) ? firstString : null;
		}
		
		// Walk trie
		int state = 0;
		// An empty input skips the walk and matches only if the root ends a string.
		for (int offset = 0, length = string.length(); offset != length;) {
			int nCMemRand = trie[state];
			int first = state + 1;
			char el = string.charAt(offset++);
			found: {
				if (nCMemRand >= 7) {
					// Binary search over the sorted transitions.
					int lower = 0, higher = nCMemRand - 1;
					while (lower <= higher) {
						// The transitions are pairs, so transition mid starts at first + 2 * mid.
						int mid = (higher + lower) >> 1;
						int midInt = (mid << 1) + first;
						int cmp = trie[midInt] - el;
						if (cmp > 0) higher = mid - 1;
						else if (cmp < 0) lower = mid + 1;
						else {
							state = trie[midInt + 1];
							break found;
						}
					}
					return null;
				}
				// The first two transitions are checked directly and the rest in the loop below.
				if (trie[first] == el)
					state = trie[first + 1];
				else if (trie[first + 2] == el)
					state = trie[first + 3];
				else {
					for (int inc = first + 4, end = first + (nCMemRand << 1); inc < end; inc += 2) {
						if (trie[inc] == el) {
							state = trie[inc + 1];
							break found;
						}
					}
					return null;
				}
			}
			// A leaf holds only the string index, so the rest of the input is compared against the
			// stored string. The prefix already matched, so the same offset indexes both.
			if (state >= 0xe000) {
				String result = strings[state - 0xe000];
				if (result.length() != string.length()) return null;
				for (; offset < length; offset++)
					if (result.charAt(offset) != string.charAt(offset)) return null;
				return result;
			}
		}
		// Input consumed: match only if this state ends a string
		return trie[state + 1] == 0 ? strings[trie[state + 2] - 0xe000] : null;
	}
	
	/**
	 * Match the chars from offset up to, not including, length without creating a new String object.
	 * If found, return the constructed string in the trie.
	 */
	public final  String matchSlice(char[] string, int offset, int length) {
		// Terminal cases
		if (trie == null) {
			String firstString = strings[0];
			// The length parameter is an end index, so the slice holds length - offset chars.
			if (firstString.length() != length-offset) return null;
			for (int i=0; offset < length; )
				if (firstString.charAt(i++) != string[offset++]) return null;
			return firstString;
		}
		
		// Walk trie
		int state = 0;
		for (int offset2 = offset; offset2 != length;) {
			int nCMemRand = trie[state];
			int first = state + 1;
			char el = string[offset2++];
			found: {
				if (nCMemRand >= 7) {
					// Binary search over the sorted transitions.
					int lower = 0, higher = nCMemRand - 1;
					while (lower <= higher) {
						int mid = (higher + lower) >> 1;
						int midInt = (mid << 1) + first;
						int cmp = trie[midInt] - el;
						if (cmp > 0) higher = mid - 1;
						else if (cmp < 0) lower = mid + 1;
						else {
							state = trie[midInt + 1];
							break found;
						}
					}
					return null;
				}
				if (trie[first] == el)
					state = trie[first + 1];
				else if (trie[first + 2] == el)
					state = trie[first + 3];
				else {
					for (int inc = first + 4, end = first + (nCMemRand << 1); inc < end; inc += 2) {
						if (trie[inc] == el) {
							state = trie[inc + 1];
							break found;
						}
					}
					return null;
				}
			}
			if (state >= 0xe000) {
				String result = strings[state - 0xe000];
				if (result.length() != (length-offset)) return null;
				// The number of chars already matched, which is where the comparison continues in
				// the stored string.
				int resultIndex = offset2-offset;
				for (; offset2 < length; offset2++)
					if (result.charAt(resultIndex++) != string[offset2])
						return null;
				return result;
			}
		}
		// Input consumed: match only if this state ends a string
		return trie[state + 1] == 0 ? strings[trie[state + 2] - 0xe000] : null;
	}

	public final int count() {
		return strings.length;
	}
	
	@Override
	public final String toString() {
		// Starts with room for about eight chars per string, plus 16.
		StringBuilder sb = new StringBuilder((strings.length << 3) + 16);
		for (int i=0, len=strings.length; i<len; i++) {
			if (i > 0) sb.append(", ");
			sb.append(strings[i]);
		}
		return sb.toString();
	}
	
	// Internal builder object.
	// Packs a sorted tree set into compact trie.
	private final static class Builder {
		final String[] strings;
		char[] trie;
		int length;  // number of chars in the trie.
		
		/**
		 * Throws on an empty set. A single string keeps no trie.
		 */
		public Builder(TreeSet<String> stringSet) {
			int l = stringSet.size();
			strings = new String[l];
			stringSet.toArray(strings);
			switch(l) {
				case 0:
					throw new IllegalArgumentException();
				case 1:
					trie = null;
					break;
				default:
					// Initial capacity of six chars per string, at least 256.
					if ((l*6) < 0x100) l = 0x100;
					else l *= 6;
					trie = new char[l];
			}
		}
		
		private char[] grow(int extra) {
			char[] old = trie;
			int oldLength = old.length;
			int extraSize = oldLength;
			// Above 0x1000 chars the array grows by half its length instead of doubling, and
			// always by at least extra plus 0x40.
			if (extraSize >= 0x1000) extraSize = extraSize >> 1; 
			int extraSize2 = oldLength + extraSize;
			if (extraSize2 < length + extra) {
				extraSize2 = length + extra + 0x40;
			}
			trie = new char[extraSize2];
			System.arraycopy(old, 0, trie, 0, oldLength);
			return trie;
		}
		
		private void emitNode(int base, int offset, int end) {
			// Placeholder for the number of transitions of this state.
			if (length >= trie.length) grow(1);
			int sizeHeader = 0;
			trie[length++] = 0;
			// Position of the target of the first transition.
			int startedBlock = length + 1;
			
			// A string ending at this state gets a transition on char 0 to its leaf.
			boolean terminal = false;
			int next = offset;
			// The set is sorted, so a string that ends at this depth sorts before the longer
			// strings sharing its prefix and is always first in the range.
			if (strings[offset].length() == base) {
				if (length+2 > trie.length) grow(2);
				terminal = true;
				sizeHeader++;
				trie[length++] = 0;
				trie[length++] = (char) (offset+0xe000);
				next++;
			}
			
			while (next < end) {
				// Group the strings sharing the char at this depth.
				char el = strings[next].charAt(base);
				int last = next + 1;
				for (; last < end && strings[last].charAt(base) == el; last++);
				// Write el and the size of its group
				if (length+2 > trie.length) grow(2);
				trie[length++] = el;
				// Holds the size of the group for now. The second pass below replaces it with the
				// target.
				trie[length++] = (char) (last - next);
				sizeHeader++;
				next = last;
			}
			// The header sits two chars before the first target, at the placeholder written above.
			trie[startedBlock-2] = (char) (sizeHeader);
			
			// Skip the terminal transition, its target is already set.
			if (terminal) {
				startedBlock += 2;
				offset += 1;
			}
			int endBlock = length;
			for (base++; startedBlock < endBlock; startedBlock += 2) {
				char el = trie[startedBlock];
				// A group of one string needs no further states and points straight at its leaf.
				if (el == 1) {
					// Leaf transform.
					trie[startedBlock] = (char) (offset+0xe000);
				} else {
					// Jump to emit non-leaf.
					trie[startedBlock] = (char) (length);
					emitNode(base, offset, offset+el);
				}
				// Groups are contiguous, so adding the group size moves offset to the first string
				// of the next group.
				offset += el;
			}
		}
		
		public final PackedStringTrie build() {
			if (trie != null) {
				emitNode(0, 0, strings.length);
				int l = length;
				// A state offset of 0xe000 or more would read as a leaf, so a larger trie cannot
				// be encoded.
				if (l > 0xe000) return null;
				// Trims the array to the chars actually used.
				char[] cq = new char[l];
				System.arraycopy(trie, 0, cq, 0, l);
				trie = cq;
			}
			return new PackedStringTrie(strings, trie);
		}
	}
}
