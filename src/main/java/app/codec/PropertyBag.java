/*
 * Keeps properties in an ArrayList in the order added; get uses the same zero-based index and
 * throws for one outside 0..size−1.
 */
package app.codec;

import java.util.ArrayList;

/**
 * The properties of a property set section in order, each a tagged value with an optional name
 * from the section's dictionary.
 */
public final class PropertyBag {
    private final ArrayList<TaggedValue3> values = new ArrayList<TaggedValue3>();

    public void add(TaggedValue3 value) {
        values.add(value);
    }

    public TaggedValue3 get(int index) {
        return values.get(index);
    }

    public int size() {
        return values.size();
    }

    /** How many properties have a dictionary name. */
    public int getNamedCount() {
        // The count is recomputed by scanning every value on each call, so hasNamedEntries also
        // costs a full pass.
        int n = 0;
        for (TaggedValue3 value : values) {
            if (value.getName() != null) {
                n++;
            }
        }
        return n;
    }

    public boolean hasNamedEntries() {
        return getNamedCount() > 0;
    }
}
