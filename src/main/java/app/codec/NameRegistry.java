/*
 * Keeps a two-way mapping between names and keys. register stores name-to-key in a
 * StringDictionary2 and key-to-name in a HashMap, and each lookup falls back to a caller-supplied
 * default.
 */
package app.codec;

import java.util.HashMap;

public final class NameRegistry {
    private StringDictionary2 index;
    private HashMap reverse;

    public NameRegistry() {
        this.index = new StringDictionary2(true);
        this.reverse = new HashMap();
    }

    public final String nameOf(Object key, String fallbackName) {
        String name = (key != null) ? (String) reverse.get(key) : null;
        return Defaults.stringOrDefault(name, fallbackName);
    }

    public final void register(String name, Object key) {
        index.add(name, key);
        reverse.put(key, name);
    }

    public final Object lookup(String name, Object fallbackInstance) {
        Object value = null;
        if (name != null) {
            value = index.get(name);
            // The dictionary's absent marker is turned into null, so the fallback instance is
            // returned instead.
            if (StringDictionary2.isAbsentValue(value)) {
                value = null;
            }
        }
        return Defaults.objectOrDefault(value, fallbackInstance);
    }
}
