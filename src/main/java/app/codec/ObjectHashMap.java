/*
 * Maps non-null keys to values by chained hashing in parallel arrays. buckets holds each chain's
 * first slot or -1, and each slot keeps its masked hash, key, value and next index. The arrays are
 * allocated on the first insert and grown by rehash once every slot is used. get and containsKey
 * walk one chain, comparing the hash and then equals. put overwrites an existing key, while
 * putUnique throws on one.
 */
package app.codec;

public final class ObjectHashMap {

  public void put(Object key, Object value) {
    insert(key, value, false);
  }

  private static Object defaultValue;

  public Object get(Object key) {
    int index = -1;
    if (this.buckets != null) {
      // The sign bit is masked off so the modulo gives a valid bucket; a hashCode of -5 becomes
      // 2147483643.
      int hashcode = key.hashCode() & 0x7FFFFFFF;
      int current = this.buckets[hashcode % this.buckets.length];
      while (current >= 0) {
        if (this.hashes[current] == hashcode && this.keys[current].equals((key))) {
          index = current;
          break;
        }
        current = this.nextIndex[current];
      }
    }
    if (index >= 0)
      return this.values[index];
    // Absent keys return the static defaultValue, which nothing here assigns, so the result is
    // null.
    return defaultValue;
  }

  public boolean containsKey(Object key) {
    if (this.buckets != null) {
      int hashcode = key.hashCode() & 0x7FFFFFFF;
      for (int current = this.buckets[hashcode % this.buckets.length]; current >= 0; current = this.nextIndex[current]) {
        if (this.hashes[current] == hashcode && this.keys[current].equals(key)) {
          return true;
        }
      }
    }
    return false;
  }

  private int[] buckets;

  private int[] hashes;

  private int[] nextIndex;

  private Object[] keys;

  private Object[] values;

  /**
   * Counts every add and every overwrite.
   */
  private int modCount;

  /**
   * freeHead heads a list of reusable slots chained through nextIndex, and freeCount is that
   * list's length. slotCount is how many slots have ever been handed out.
   */
  private int freeHead;
  private int slotCount;
  private int freeCount;

  /**
   * The arrays stay null until the first insert, and get and containsKey check for that.
   */
  public ObjectHashMap() {
    this((byte) 0);
  }
  
  /**
   * Slots 0 to slotCount - 1 are copied in place, so slot indices do not change. Every chain is
   * rebuilt by pushing each slot onto its bucket head under the new modulus.
   */
  private void rehash() {
    int newSize = MathUtils.nextPrime(this.slotCount * 2);
    int[] newBuckets = new int[newSize];
    clearBuckets(newBuckets);
    int[] newHashes = new int[newSize];
    System.arraycopy(this.hashes, 0, newHashes, 0, this.slotCount);
    int[] newNextIndex = new int[newSize];
    Object[] newKeys = new Object[newSize];
    System.arraycopy(this.keys, 0, newKeys, 0, this.slotCount);
    Object[] newValues = new Object[newSize];
    System.arraycopy(this.values, 0, newValues, 0, this.slotCount);
    for (int i = 0; i < this.slotCount; i++) {
      int bucket = newHashes[i] % newSize;
      newNextIndex[i] = newBuckets[bucket];
      newBuckets[bucket] = i;
    }
    this.buckets = newBuckets;
    this.hashes = newHashes;
    this.nextIndex = newNextIndex;
    this.keys = newKeys;
    this.values = newValues;
  }
  
  /**
   * With the flag set, a matching key throws IllegalStateException instead of being overwritten.
   */
  private void insert(Object key, Object value, boolean insert) {
    if (this.buckets == null) {
      int size = MathUtils.nextPrime(0);
      this.buckets = new int[size];
      clearBuckets(this.buckets);
      this.hashes = new int[size];
      this.nextIndex = new int[size];
      this.keys = new Object[size];
      this.values = new Object[size];
      this.freeHead = -1;
    }
    int hashcode = key.hashCode() & 0x7FFFFFFF;
    int current = this.buckets[hashcode % this.buckets.length];
    while (current >= 0) {
      if (this.hashes[current] == hashcode && this.keys[current].equals(key)) {
        if (insert)
          throw new IllegalStateException("A value with the specified key has already been added.");
        this.values[current] = value;
        this.modCount++;
        return;
      }
      current = this.nextIndex[current];
    }
    // Reuse a freed slot if there is one, otherwise take the next unused slot.
    int index;
    if (this.freeCount > 0) {
      index = this.freeHead;
      this.freeHead = this.nextIndex[index];
      this.freeCount--;
    } else {
      if (this.slotCount == this.hashes.length)
        rehash();
      index = this.slotCount;
      this.slotCount++;
    }
    int newSlot = index;
    // The bucket is taken only after any rehash, because rehash changes buckets.length. The new
    // slot becomes the head of its chain.
    int newBucket = hashcode % this.buckets.length;
    this.hashes[newSlot] = hashcode;
    this.nextIndex[newSlot] = this.buckets[newBucket];
    this.keys[newSlot] = key;
    this.values[newSlot] = value;
    this.buckets[newBucket] = newSlot;
    this.modCount++;
  }
  
  private final static void clearBuckets(int[] buckets) {
    int size = buckets.length;
    for (int i = 0; i < size; i++)
      buckets[i] = -1;
  }

  public void putUnique(Object key, Object value) {
    insert(key, value, true);
  }

  private ObjectHashMap(byte dummy) {
    Preconditions.checkNonNegative(0, "capacity");
  }
}
