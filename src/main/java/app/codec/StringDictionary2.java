/*
 * Maps String keys to Object values with a chained hash table held in parallel arrays. buckets
 * holds the first slot of each chain, nextIndex links slots into chains or into the free list, and
 * hashCodes, keys and values hold each entry. insert, findIndex and remove5 all hash the key the
 * same way: case-insensitively when ignoreCase is set, then reduced modulo the bucket count.
 * remove5 unlinks a slot and pushes it onto the free list, and insert reuses free slots before
 * taking new ones. Enumerator walks slots in index order and fails once modCount changes; the key
 * and value views are built on it.
 */
package app.codec;

import java.util.Iterator;
import java.util.Objects;

public final class StringDictionary2 {

    /**
     * Placeholders written into a removed slot's key and value. get returns absentValue for a
     * missing key, and absentValue is null here, so to get a stored null and a missing key look
     * the same.
     */
    private static String removedKey = null;
    private static Object removedValue = null;
    private static Object absentValue = null;
    /**
     * Set only by the boolean constructor, before any entry exists, so every stored hash was
     * computed under one mode.
     */
    private boolean ignoreCase = false;
    /**
     * Bumped by insert, remove5 and clear, and also when set overwrites an existing value; each
     * Enumerator compares it against the value it captured.
     */
    private int modCount = 0;
    /**
     * usedSlots is the high-water mark of slots taken since the last clear. freeCount counts
     * removed slots below it, which are chained from freeHead through nextIndex, with -1 ending
     * the list.
     */
    private int usedSlots = 0;
    private int freeCount = 0;
    private int freeHead = 0;
    /**
     * All five arrays share one length and one index per entry. They stay null until the first
     * insert or a positive capacity, and findIndex and remove5 treat null as empty.
     */
    private int[] buckets = null;
    private int[] nextIndex = null;
    private int[] hashCodes = null;
    private String[] keys = null;
    private Object[] values = null;
    private KeyIterable keySet = null;
    private ValueIterable valuesView = null;

    public StringDictionary2() {
        this(0);
    }

    /**
     * Adds or overwrites an entry. With add true a duplicate key throws IllegalStateException;
     * with add false the value is replaced in place. A new entry takes the most recently freed
     * slot if there is one, otherwise the next unused slot (growing first when full), and goes to
     * the front of its bucket chain.
     */
    private void insert(String key, Object value, boolean add) {
        int num1;
        requireKey(key);
        if (this.buckets == null) {
            this.initialize(0);
        }
        int textCode = key.hashCode();
        if(ignoreCase)
        {
        	textCode = CaseInsensitiveHash.hashIgnoreCase(key);
        }
        // Clearing the sign bit keeps the hash non-negative, so the modulo gives a valid bucket
        // and -1 stays free to mark removed slots; a hash of -5 becomes 2147483643.
        textCode &= 2147483647;
        int index1 = textCode % this.buckets.length;
        // Walks the chain, comparing the stored hash before the strings to save work; num1 ends at
        // the matching slot or at -1.
        for (num1 = this.buckets[index1]; num1 >= 0; num1 = this.nextIndex[num1]) {
        	if (this.hashCodes[num1] == textCode) { 
        		boolean equals = true;
        		if (ignoreCase)
        		{
        			equals = PdfUtils.equalsIgnoreCase(this.keys[num1], key);
        		}
        		else
        		{
        			equals = this.keys[num1].equals(key);
        		}
        		if (equals) {
        			break;
        		}
        	}
        }
        if (num1 >= 0) {
            if (!add) {
                this.values[num1] = value;
                this.modCount++;
                return;
            }
            throw new IllegalStateException("A value with the specified key has already been added.");
        }
        // Free slots are reused last-in first-out before the array is extended, so grow is reached
        // only when freeCount is 0.
        if (this.freeCount > 0) {
            num1 = this.freeHead;
            this.freeHead = this.nextIndex[num1];
            this.freeCount--;
        } else {
            if (this.usedSlots == this.hashCodes.length) {
                this.grow();
            }
            num1 = this.usedSlots++;
        }
        // Recomputed because grow may have replaced buckets with an array of a different length.
        index1 = textCode % this.buckets.length;
        this.hashCodes[num1] = textCode;
        // Links the new slot in front of the current chain head; the bucket is repointed only
        // after the slot is filled.
        this.nextIndex[num1] = this.buckets[index1];
        this.keys[num1] = key;
        this.values[num1] = value;
        this.buckets[index1] = num1;
        this.modCount++;
    }

    /**
     * Sizes all arrays to MathUtils.nextPrime of the requested capacity and sets every bucket and
     * the free list to -1, meaning empty.
     */
    private void initialize(int nominalCapacity) {
        int num1 = MathUtils.nextPrime(nominalCapacity);
        this.buckets = new int[num1];
        fillMinusOne(this.buckets);
        this.hashCodes = new int[num1];
        this.nextIndex = new int[num1];
        this.keys = new String[num1];
        this.values = new Object[num1];
        this.freeHead = -1;
    }

    /**
     * Returns the slot holding key, or -1 when the key is absent or nothing is allocated yet; uses
     * the same hashing and equality as insert, so lookups respect ignoreCase.
     */
    private int findIndex(String key) {
        requireKey(key);
        if (this.buckets != null) {
            int textCode = key.hashCode();
            if(ignoreCase)
            {
            	textCode = CaseInsensitiveHash.hashIgnoreCase(key);
            }
            textCode &= 2147483647;
            for (int num1 = this.buckets[textCode % this.buckets.length]; num1 >= 0; num1 = this.nextIndex[num1]) {
            	 
                if (this.hashCodes[num1] == textCode) {
                	boolean equals = true;
                	if(ignoreCase)
                	{
                		if(!PdfUtils.equalsIgnoreCase(this.keys[num1], key)) {
                			equals = false;
                		}
                	}
                	else
                	{
                		if(!this.keys[num1].equals(key)) {
                			equals = false;
                		}
                	}
                	
                	if(equals)
                	{
                		return num1;
                	}
                    
                }
            }
        }
        return -1;
    }
    
    
    private static void fillMinusOne(int[] arr) {
 
        int len = arr.length;
        for (int i = 0; i < len; i++) {
            arr[i] = -1;
        }
    }

    /**
     * Copies the used prefix into arrays sized by MathUtils.nextPrime of twice usedSlots and
     * rebuilds every chain, because bucket positions depend on the array length. It runs only with
     * no free slots, so every copied hash is non-negative and a valid index. Slots keep their
     * indexes, so enumeration order is unchanged.
     */
    private void grow() {

        int num1 = MathUtils.nextPrime(this.usedSlots * 2);
        int[] buckets = new int[num1];
        fillMinusOne(buckets);
        int[] nextIndex = new int[num1];
        int[] hashCodes = new int[num1];
        String[] keys = new String[num1];
        System.arraycopy(this.hashCodes, 0, hashCodes, 0, this.usedSlots);
        System.arraycopy(this.keys, 0, keys, 0, this.usedSlots);
        Object[] values = new Object[num1];
        System.arraycopy(this.values, 0, values, 0, this.usedSlots);
        for (int i = 0; i < this.usedSlots; i++) {
            int index = hashCodes[i] % num1;
            nextIndex[i] = buckets[index];
            buckets[index] = i;
        }
        this.buckets = buckets;
        this.hashCodes = hashCodes;
        this.nextIndex = nextIndex;
        this.keys = keys;
        this.values = values;
    }

    /**
     * Tells whether a value returned by get stands for a missing key; since absentValue is null,
     * any null value counts.
     */
    public static boolean isAbsentValue(Object value) {
        if (value == null) {
            return absentValue == null;
        }
        return value.equals(absentValue);
    }

    private static void requireKey(String key) {
        Objects.requireNonNull(key, "key");
    }
    
    public Object get(String key) {

        int index = this.findIndex(key);
        if (index >= 0) {
            return this.values[index];
        }
        return StringDictionary2.absentValue;
    }

    /**
     * Returns to the freshly allocated state while keeping the arrays and their length; an already
     * empty dictionary returns early without bumping modCount.
     */
    public void clear() {
        if (this.usedSlots <= 0) {
            return;
        }
        fillMinusOne(this.buckets);
        ArrayUtils2.clearInts(this.hashCodes, 0, this.usedSlots);
        ArrayUtils2.clearInts(this.nextIndex, 0, this.usedSlots);
        ArrayUtils2.clearObjects(this.keys, this.usedSlots);
        ArrayUtils2.clearObjects(this.values, this.usedSlots);
        this.freeHead = -1;
        this.usedSlots = 0;
        this.freeCount = 0;
        this.modCount++;
    }

    /**
     * The view is created once and cached. Each iteration makes a fresh Enumerator, so it sees
     * later changes but fails if the dictionary changes mid-iteration.
     */
    public Iterable values() {
        if (this.valuesView == null) {
            this.valuesView = new ValueIterable(this);
        }
        return this.valuesView;
    }

    public boolean containsKey(String key) {
        return this.findIndex(key) >= 0;
    }

    /**
     * Removed slots are still counted in usedSlots, so they are subtracted here.
     */
    public int size() {
        return this.usedSlots - this.freeCount;
    }

    public Enumerator createEnumerator() {
        return new Enumerator(this);
    }

    public void add(String key, Object value) {
        this.insert(key, value, true);
    }

    public Iterable keys() {
        if (this.keySet == null) {
            this.keySet = new KeyIterable(this);
        }
        return this.keySet;
    }

    /**
     * Removes key and reports whether it was present. num1 trails num2 as the previous slot in the
     * chain, so the match can be unlinked: with chain 7 -> 3 -> 5 and the key at 3, nextIndex[7]
     * becomes 5. If the match is the head, the bucket itself is repointed.
     */
    public boolean remove5(String key) {
        requireKey(key);
        if (this.buckets != null) {
            int textCode = key.hashCode();
            if(ignoreCase)
	        {
	        	textCode = CaseInsensitiveHash.hashIgnoreCase(key);
	        }
            textCode &= 2147483647;
            int index1 = textCode % this.buckets.length;
            int num1 = -1;
            for (int num2 = this.buckets[index1]; num2 >= 0; num2 = this.nextIndex[num2]) {
            	if (this.hashCodes[num2] == textCode) { 
            		boolean equals = true;
            		if (ignoreCase)
            		{
            			equals = PdfUtils.equalsIgnoreCase(this.keys[num2], key);
            		}
            		else
            		{
            			equals = this.keys[num2].equals(key);
            		}
            		if (equals) {
            			if (num1 < 0) {
                            this.buckets[index1] = this.nextIndex[num2];
                        } else {
                            this.nextIndex[num1] = this.nextIndex[num2];
                        }
                        // The -1 hash marks the slot as free for Enumerator, and the slot becomes
                        // the new free-list head.
                        this.hashCodes[num2] = -1;
                        this.nextIndex[num2] = this.freeHead;
                        this.keys[num2] = StringDictionary2.removedKey;
                        this.values[num2] = StringDictionary2.removedValue;
                        this.freeHead = num2;
                        this.freeCount++;
                        this.modCount++;
                        return true;
            		}
            	}
                
                num1 = num2;
            }
        }
        return false;
    }

    public void set(String key, Object value) {
        this.insert(key, value, false);
    }

    private StringDictionary2(int capacity) {

        Preconditions.checkNonNegative(capacity, "capacity");
        if (capacity > 0) {
            this.initialize(capacity);
        }
    }

    /**
     * Pre-sizes to the source's size, then adds each source entry in enumeration order. The
     * ternary keeps the this call from failing on null, leaving Preconditions to report it. The
     * copy matches keys case-sensitively whatever the source used.
     */
    public StringDictionary2(StringDictionary2 dictionary) {

        this((((dictionary == null) ? 0 : dictionary.size())));
        Preconditions.checkNotNull(dictionary, "dictionary");
        Enumerator enumerator = dictionary.createEnumerator();
        while (enumerator.moveNext()) {
            this.insert(enumerator.currentKey(), enumerator.currentValue(), true);
        }
    }

    /**
     * With caseSensitive false, keys that differ only in letter case are the same key, through
     * CaseInsensitiveHash and PdfUtils.equalsIgnoreCase.
     */
    public StringDictionary2(boolean caseSensitive)
    {
    	this();
    	this.ignoreCase = !caseSensitive;
    }


    private static final class ValueIterable implements Iterable {

        private StringDictionary2 dictionary = null;

        ValueIterable(StringDictionary2 dictionary) {
            this.dictionary = dictionary;
        }

        public final Iterator iterator() {
            return new ValueIterator(this.dictionary);
        }

        /**
         * Each hasNext call advances the enumerator, and next returns the entry reached by the
         * last hasNext, so calls must alternate. Calling next before any hasNext throws
         * IllegalStateException from checkCurrent.
         */
        private static final class ValueIterator implements Iterator {
 
            private Enumerator enumerator = null;

            ValueIterator(StringDictionary2 dictionary) {
                this.enumerator = dictionary.createEnumerator();
            }

            public final boolean hasNext() {
                return this.enumerator.moveNext();
            }

            public final Object next() {
                return this.enumerator.currentValue();
            }

            public final void remove() {
                throw new UnsupportedOperationException();
            }

        }

    }

    private static final class KeyIterable implements Iterable {

        private StringDictionary2 dictionary = null;

        KeyIterable(StringDictionary2 dictionary) {
            this.dictionary = dictionary;
        }

        public final Iterator iterator() {
            return new KeyIterator(this.dictionary);
        }
        
        /**
         * Same pattern as ValueIterator but yielding keys; hasNext and next must alternate.
         */
        private static final class KeyIterator implements Iterator {
 
            private Enumerator enumerator = null;

            KeyIterator(StringDictionary2 dictionary) {
                this.enumerator = dictionary.createEnumerator();
            }

            public final boolean hasNext() {
                return this.enumerator.moveNext();
            }

            public final Object next() {
                return this.enumerator.currentKey();
            }

            public final void remove() {
                throw new UnsupportedOperationException();
            }

        }

    }

    
    /**
     * Walks slots in index order, skipping freed ones; a currentIndex of -1 means before the start
     * or past the end.
     */
    public static final class Enumerator {

        private StringDictionary2 dictionary = null;
        private int currentIndex = 0;
        private int expectedModCount = 0;

        Enumerator(StringDictionary2 dictionary) {
            this.dictionary = dictionary;
            this.expectedModCount = dictionary.modCount;
            this.currentIndex = -1;
        }

        private void checkCurrent() {
            if (this.currentIndex == -1) {
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }
        }

        public final Object currentValue() {
            this.checkCurrent();
            return this.dictionary.values[this.currentIndex];
        }

        /**
         * Throws once modCount differs from the value captured at creation. At the end it returns
         * false and resets currentIndex to -1, so currentKey and currentValue then throw.
         */
        public final boolean moveNext() {
            if (this.expectedModCount != this.dictionary.modCount) {
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
            while ((++this.currentIndex) < this.dictionary.usedSlots) {
                if (this.dictionary.hashCodes[this.currentIndex] >= 0) {
                    return true;
                }
            }
            this.currentIndex = -1;
            return false;
        }

        public final String currentKey() {
            this.checkCurrent();
            return this.dictionary.keys[this.currentIndex];
        }


    }

}
