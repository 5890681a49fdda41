/*
 * Stores int-keyed objects in sorted parallel arrays where a slot's index is its key's rank, so
 * keyAt, valueAt and removeAt walk keys in ascending order. Storage is allocated lazily by
 * ensureStorage. A null values array marks the empty, unallocated state, and get, getCount and the
 * lookups check it first. Writes choose the short or int path by which key array is non-null. Both
 * paths binary-search for the key and, on a miss, insert at the complement of the search result,
 * shifting later entries up one slot. Removal shifts entries down but never shrinks the arrays or
 * switches back to short keys.
 */
package app.codec;

/**
 * Map from int keys to objects, kept as parallel arrays sorted by key and searched by binary
 * search. Keys sit in shortKeys until one outside the short range is added, then all move to intKeys. Only
 * clear returns the map to short mode. Null values are allowed.
 */
public class IntObjectSparseArray implements Cloneable
{
    /**
     * Number of live entries; slots from size up to the array length are spare capacity.
     */
    private int   size      = 0;
    //Uses shortKeys until a key falls outside -32768..32767, then uses intKeys exclusively.
    private short[] shortKeys = null;
    private int[] intKeys   = null;
    /**
     * Shared by both key modes; its length always equals that of whichever key array is in use,
     * because every allocation and growth sizes them together.
     */
    private Object[] values = null;
    /**
     * Object.clone makes a shallow copy, so the clone shares the key and value arrays until
     * cloneEmpty replaces them; the class implements Cloneable, so the catch is not expected to
     * run.
     */
    private Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Widens every slot, spare ones included, so capacity carries over and later inserts grow from
     * the same length; sign is kept, so -5 stays -5. Nulling shortKeys is what sends later calls
     * down the int path.
     */
    private void convertToIntKeys()
    {
        this.ensureStorage();
        this.intKeys = new int[this.shortKeys.length];
        for (int i = 0; i < this.shortKeys.length; i++)
        {
            this.intKeys[i] = this.shortKeys[i];
        }
        this.shortKeys = null;
    }
    /**
     * Starts in short mode with room for 16 entries; once values exists it returns at once, so
     * repeated calls never reset the mode or the contents.
     */
    private void ensureStorage()
    {
        if (this.values != null)
        {
            return;
        }
        this.shortKeys = new short[16];
        this.intKeys = null;
        this.values = new Object[16];
    }
    /**
     * Overwrites the value of an existing key; on a miss, ~index is the slot that keeps keys
     * ordered, so 7 among 3, 5, 9 goes to slot 2 and 9 moves up.
     */
    private void putIntKey(int key, Object value)
    {
        this.ensureStorage();
        int index = ArrayUtils4.binarySearchInt(this.intKeys, this.size, key);
        if (index >= 0)
        {
            this.values[index] = value;
        }
        else
        {
            this.insertIntKey(~index, key, value);
        }
    }
    /**
     * Same search as putIntKey, but an existing key throws and leaves the map unchanged instead of
     * being overwritten.
     */
    private void addIntKey(int key, Object value)
    {
        this.ensureStorage();
        int index = ArrayUtils4.binarySearchInt(this.intKeys, this.size, key);
        if (index >= 0)
        {
            throw new IllegalArgumentException("duplicate");
        }
        this.insertIntKey(~index, key, value);
    }
    /**
     * Callers pass the insertion point from a failed search, so 0 <= index <= size.
     */
    private void insertShortKey(int index, short key, Object value)
    {
        this.ensureStorage();
        if (this.size == this.shortKeys.length)
        {
            int minSize = this.size + 1;
            // Capacity doubles when full: 16 full slots become 32, with the 16 live entries copied
            // into the new arrays before the insert.
            int newSize = (this.shortKeys.length == 0) ? 16 : (this.shortKeys.length * 2);
            if (newSize < minSize)
            {
                newSize = minSize;
            }
            if (newSize != this.shortKeys.length)
            {
                if (newSize < this.size)
                {
                    throw new IllegalArgumentException("Parameter name: value");
                }
                if (newSize > 0)
                {
                    short[] newKeys = new short[newSize];
                    Object[] newValues = new Object[newSize];
                    if (this.size > 0)
                    {
                        System.arraycopy(this.shortKeys, 0, newKeys, 0, this.size);
                        System.arraycopy(this.values, 0, newValues, 0, this.size);
                    }
                    this.shortKeys = newKeys;
                    this.values = newValues;
                }
                else
                {
                    this.shortKeys = new short[16];
                    this.values = new Object[16];
                }
            }
        }
        // Opens a gap by moving entries index..size-1 up one slot; inserting at 3 with size 5
        // moves slots 3 and 4 to 4 and 5, while index == size is a plain append.
        if (index < this.size)
        {
            System.arraycopy(this.shortKeys, index, this.shortKeys, index + 1, this.size - index);
            System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
        }
        this.shortKeys[index] = key;
        this.values[index] = value;
        this.size++;
    }
    /**
     * Adds a new key and throws "duplicate" if it already exists. A key outside the short range first converts
     * storage to int keys.
     */
    public void add(int key, Object value)
    {
        this.ensureStorage();
        if (this.intKeys != null)
        {
            this.addIntKey(key, value);
        }
        else
        {
            // A key outside the short range cannot already be stored, so the map converts before
            // the duplicate check, and it stays in int mode for all later keys.
            if (key > 32767 || key < -32768)
            {
                this.convertToIntKeys();
                this.addIntKey(key, value);
            }
            else
            {
                short shortKey = (short)key;
                this.ensureStorage();
                int index = ArrayUtils4.binarySearchShort(this.shortKeys, this.size, shortKey);
                if (index >= 0)
                {
                    throw new IllegalArgumentException("duplicate");
                }
                this.insertShortKey(~index, shortKey, value);
            }
        }
    }
    /**
     * Drops the arrays instead of zeroing them, putting the map back in the unallocated state, so
     * the next write starts again with 16 short slots.
     */
    public void clear()
    {
        this.size = 0;
        this.intKeys = null;
        this.shortKeys = null;
        this.values = null;
    }
    /**
     * Returns null both for a missing key and for a key stored with a null value; containsKey
     * tells the two apart.
     */
    public Object get(int key)
    {
        if (this.values == null)
        {
            return null;
        }
        int index = this.indexOfKey(key);
        if (index >= 0)
        {
            return this.values[index];
        }
        return null;
    }
    public int getCount()
    {
        if (this.values == null)
        {
            return 0;
        }
        return this.size;
    }
    /**
     * Returns the key's slot or -1; unlike the internal searches, a miss does not reveal the
     * insertion point.
     */
    public int indexOfKey(int key)
    {
        if (this.values == null)
        {
            return -1;
        }
        int index;
        if (this.intKeys != null)
        {
            index = ArrayUtils4.binarySearchInt(this.intKeys, this.size, key);
        }
        else
        {
            // A key outside the short range cannot be in short storage, because adding one converts
            // the map to int keys.
            if (key > 32767 || key < -32768)
            {
                index = -1;
            }
            else
            {
                index = ArrayUtils4.binarySearchShort(this.shortKeys, this.size, (short)key);
            }
        }
        if (index >= 0)
        {
            return index;
        }
        return -1;
    }
    /**
     * A missing key is ignored rather than reported.
     */
    public void remove(int key)
    {
        int index = this.indexOfKey(key);
        if (index >= 0)
        {
            this.removeAt(index);
        }
    }
    /**
     * Size is decremented first so it names the last live slot: removing slot 1 of 5 leaves size
     * 4, moves slots 2..4 down to 1..3, then clears slot 4.
     */
    public void removeAt(int index)
    {
        if (this.values == null || index < 0 || index >= this.size)
        {
            throw new IllegalArgumentException("Parameter name: index");
        }
        this.size--;
        if (index < this.size)
        {
            if (this.intKeys != null)
            {
                System.arraycopy(this.intKeys, index + 1, this.intKeys, index, this.size - index);
            }
            else
            {
                System.arraycopy(this.shortKeys, index + 1, this.shortKeys, index, this.size - index);
            }
            System.arraycopy(this.values, index + 1, this.values, index, this.size - index);
        }
        // Clearing the vacated slot resets it to a zero key and null value, so the array no longer
        // holds a second reference to the moved value.
        if (this.intKeys != null)
        {
            this.intKeys[this.size] = 0;
        }
        else
        {
            this.shortKeys[this.size] = 0;
        }
        this.values[this.size] = null;
    }
    /**
     * Inserts or overwrites, so unlike add it never throws for an existing key.
     */
    public void set(int key, Object value)
    {
        this.ensureStorage();
        if (this.intKeys != null)
        {
            this.putIntKey(key, value);
        }
        else
        {
            if (key > 32767 || key < -32768)
            {
                this.convertToIntKeys();
                this.putIntKey(key, value);
            }
            else
            {
                short shortKey = (short)key;
                this.ensureStorage();
                int index = ArrayUtils4.binarySearchShort(this.shortKeys, this.size, shortKey);
                if (index >= 0)
                {
                    this.values[index] = value;
                }
                else
                {
                    this.insertShortKey(~index, shortKey, value);
                }
            }
        }
    }
    /**
     * Gives a copy in the same key mode with equal capacity but no entries, keeping any other
     * fields from the shallow clone; fresh arrays mean the copy shares no storage with this map.
     * An unallocated map is cloned as it is.
     */
    protected final IntObjectSparseArray cloneEmpty()
    {
        if (this.values == null)
        {
            return (IntObjectSparseArray)this.memberwiseClone();
        }
        this.ensureStorage();
        IntObjectSparseArray copy = (IntObjectSparseArray)this.memberwiseClone();
        copy.size = 0;
        if (this.intKeys != null)
        {
            copy.intKeys = new int[this.intKeys.length];
        }
        else
        {
            copy.shortKeys = new short[this.shortKeys.length];
        }
        copy.values = new Object[this.values.length];
        return copy;
    }
    /**
     * Short keys are sign-extended on return, so a stored -1 reads back as -1.
     */
    public int keyAt(int index)
    {
        if (this.values == null || index < 0 || index >= this.size)
        {
            throw new IllegalArgumentException("Parameter name: index");
        }
        return this.intKeys != null ? this.intKeys[index] : (int)this.shortKeys[index];
    }
    public boolean containsKey(int key)
    {
        if (this.values == null)
        {
            return false;
        }
        return this.indexOfKey(key) >= 0;
    }
    /**
     * Gives the same result as containsKey.
     */
    public boolean hasKey(int key)
    {
        if (this.values == null)
        {
            return false;
        }
        return this.indexOfKey(key) >= 0;
    }
    public Object valueAt(int index)
    {
        if (this.values == null || index < 0 || index >= this.size)
        {
            throw new IllegalArgumentException("Parameter name: index");
        }
        return this.values[index];
    }

    private void insertIntKey(int index, int key, Object value)
    {
        this.ensureStorage();
        if (this.size == this.intKeys.length)
        {
            int minSize = this.size + 1;
            int newSize = (this.intKeys.length == 0) ? 16 : (this.intKeys.length * 2);
            if (newSize < minSize)
            {
                newSize = minSize;
            }
            if (newSize != this.intKeys.length)
            {
                if (newSize < this.size)
                {
                    throw new IllegalArgumentException("Parameter name: value");
                }
                if (newSize > 0)
                {
                    int[] newKeys = new int[newSize];
                    Object[] newValues = new Object[newSize];
                    if (this.size > 0)
                    {
                        System.arraycopy(this.intKeys, 0, newKeys, 0, this.size);
                        System.arraycopy(this.values, 0, newValues, 0, this.size);
                    }
                    this.intKeys = newKeys;
                    this.values = newValues;
                }
                else
                {
                    this.intKeys = new int[16];
                    this.values = new Object[16];
                }
            }
        }
        if (index < this.size)
        {
            System.arraycopy(this.intKeys, index, this.intKeys, index + 1, this.size - index);
            System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
        }
        this.intKeys[index] = key;
        this.values[index] = value;
        this.size++;
    }

    /**
     * Stops at the first key found; an empty argument list gives false.
     */
    public boolean containsAnyKey(int... keys)
    {
        if (this.values == null)
        {
            return false;
        }
        for (int i = 0; i < keys.length; i++)
        {
            if (this.containsKey(keys[i]))
            {
                return true;
            }
        }
        return false;
    }
}
