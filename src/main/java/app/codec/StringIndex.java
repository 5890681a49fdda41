/*
 * Maps strings to int ids in both directions by writing each pair into a StringDictionary and an
 * IntObjectMap together. Integer.MIN_VALUE serves as the null id: key lookups return it for a null
 * or unknown key, and id lookups treat it as absent and yield null or the fallback.
 */
package app.codec;

/**
 * Two-way mapping between strings and integer ids.
 */
public final class StringIndex {

    public static boolean isNullId(int id) {
        return id == Integer.MIN_VALUE;
    }

    private StringDictionary dictionary;

    private IntObjectMap reverse;

    public StringIndex() {
        this(true);
    }

    /**
     * Every add method routes through here, which keeps the two directions in step.
     */
    public final void addEntry(String key, int id) {
        dictionary.addEntry(key, id);
        reverse.add(id, key);
    }

    public final String getString(int id) {
        return getStringOr(id, null);
    }

    public final int indexOf(String key, int fallback) {
        return Defaults.intOrDefault(lookupId(key), fallback);
    }

    public final void addEntryAt(int id, String key) {
        addEntry(key, id);
    }

    /** Adds an id and its name: {@link #addEntryAt}. */
    public final void addName(int id, String key) {
        addEntry(key, id);
    }

    public final String getStringOr(int id, String fallback) {
        return Defaults.stringOrDefault(getEntry(id), fallback);
    }

    /**
     * StringDictionary's own no-value marker is turned into Integer.MIN_VALUE here, so callers see
     * a single null id.
     */
    public final int lookupId(String key) {
        if (key == null) {
            return Integer.MIN_VALUE;
        }
        int id = dictionary.getValue(key);
        if (StringDictionary.isNoValue(id)) {
            return Integer.MIN_VALUE;
        }
        return id;
    }

    public final int indexOfOrMin(String key) {
        return indexOf(key, Integer.MIN_VALUE);
    }

    public final String getEntry(int id) {
        if (isNullId(id)) {
            return null;
        }
        Object raw = reverse.get(id);
        if (IntObjectMap.isMissingValue(raw)) {
            return null;
        }
        return (String) raw;
    }

    /**
     * The flag is passed unchanged to the StringDictionary; the reverse map takes no setting.
     */
    public StringIndex(boolean forward) {
        dictionary = new StringDictionary(forward);
        reverse = new IntObjectMap();
    }
}
