/*
 * Maps int keys to byte values using separately chained hashing kept in parallel arrays. For a
 * slot index, hashes, keys and values hold that entry, and chain holds the next slot in the same
 * bucket; buckets holds each bucket's first slot, and -1 ends a chain. Storage is allocated on the
 * first put and regrown by resize when every slot is in use. A lookup walks one chain and compares
 * the stored hash before the key.
 */
package app.codec;

public final class IntByteMap {
  private static byte defaultValue = 0;

  private int[] hashes;
  private int[] buckets;
  private int[] chain;
  private int[] keys;
  private byte[] values;

  private int freeCount;
  private int freeHead;
  private int size;
  private int slotCount;


  public IntByteMap() {
    this((byte) 0);
  }


  /**
   * Returns the slot that holds key, or -1 when the key is absent or nothing has been put yet.
   */
  private int findIndex(int key) {
    if (buckets != null) {
      int hash = hash(key);
      int index = buckets[hash % buckets.length];
      while (index >= 0) {
        if ((hashes[index] == hash) && keysEqual(keys[index], key)) {
          return index;
        }

        index = chain[index];
      }
    }

    return -1;
  }


  /**
   * The new capacity is MathUtils.nextPrime(slotCount * 2). Bucket positions depend on the array
   * length, so each used slot is re-linked at the head of its new bucket's chain.
   */
  private void resize() {
    int primeCapacity = MathUtils.nextPrime(slotCount * 2);

    int[] numArray = new int[primeCapacity];
    fillWithEmpty(numArray);
    int[] numArray2 = new int[primeCapacity];
    System.arraycopy(hashes, 0, numArray2, 0, slotCount);
    int[] numArray3 = new int[primeCapacity];
    int[] keysArray = new int[primeCapacity];
    System.arraycopy(keys, 0, keysArray, 0, slotCount);
    byte[] valuesArray = new byte[primeCapacity];
    System.arraycopy(values, 0, valuesArray, 0, slotCount);

    for (int i = 0; i < slotCount; i++) {
      int index = numArray2[i] % primeCapacity;
      numArray3[i] = numArray[index];
      numArray[index] = i;
    }

    buckets = numArray;
    hashes = numArray2;
    chain = numArray3;
    keys = keysArray;
    values = valuesArray;
  }


  private static void fillWithEmpty(int[] array) {
    for (int i = 0, len = array.length; i < len; i++) {
      array[i] = -1;
    }

  }


  public final boolean containsKey(int key) {
    return findIndex(key) >= 0;

  }


  /**
   * A missing key yields defaultValue, which is 0, so only containsKey tells absence apart from a
   * stored 0.
   */
  public final byte get(int key) {
    int index = findIndex(key);

    if (index >= 0) {
      return values[index];
    }

    return defaultValue;
  }


  public final void put(int key, byte value) {
    int index;
    
    if (buckets == null) {
      int num = MathUtils.nextPrime(0);
      buckets = new int[num];
      fillWithEmpty(buckets);
      hashes = new int[num];
      chain = new int[num];
      keys = new int[num];
      values = new byte[num];
      freeHead = -1;
    }

    int hash = hash(key);
    int mod = hash % buckets.length;

    // Duplicate keys are rejected rather than overwritten.
    for (int i = buckets[mod]; i >= 0; i = chain[i]) {
      if ((hashes[i] == hash) && keysEqual(keys[i], key)) {
        throw new IllegalStateException("A value with the specified key has already been added.");
      }

    }

    if (freeCount > 0) {
      index = freeHead;
      freeHead = chain[index];
      freeCount--;

    } else {
      if (slotCount == hashes.length) {
        resize();
        // The bucket count changed, so the bucket index must be recomputed against the new array.
        mod = hash % buckets.length;
      }

      index = slotCount;
      slotCount++;
    }

    hashes[index] = hash;
    chain[index] = buckets[mod];
    keys[index] = key;
    values[index] = value;
    buckets[mod] = index;
    size++;

  }


  /**
   * The arrays stay null here; put allocates them on first use.
   */
  private IntByteMap(byte useStrictEquality) {
    Preconditions.checkNonNegative(0, "capacity");
  }


  /**
   * The high half of the long is always zero, so the result is value with its sign bit cleared;
   * for example, -1 gives 0x7fffffff. A non-negative hash keeps hash % length a valid index.
   */
  private static int hash(int value) {
    long num = value & 0xFFFFFFFFL;
    return ((int) (num ^ (num >>> 32))) & 0x7fffffff;

  }


  private static boolean keysEqual(int key, int other) {
    return key == other;

  }
}
