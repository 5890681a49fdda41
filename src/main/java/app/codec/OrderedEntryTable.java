/*
 * Pairs a hashtable of entries with a vector recording key order, so toArray returns the entries
 * as Extensions in the order of keyOrder, wrapped in a PoolSnapshot.
 */
package app.codec;

import java.util.Hashtable;
import java.util.Vector;

public final class OrderedEntryTable
{
    private Hashtable entriesByKey = new Hashtable();
    private Vector    keyOrder = new Vector();

    public final boolean isEmpty()
    {
        return keyOrder.isEmpty();
    }

    public final PoolSnapshot toArray()
    {
        Extension[] stScTable = new Extension[keyOrder.size()];

        for (int i = 0; i != keyOrder.size(); i++)
        {
            // Hashtable.get returns null for a key it lacks, leaving a null slot in the array.
            stScTable[i] = (Extension)entriesByKey.get(keyOrder.elementAt(i));
        }

        return new PoolSnapshot(stScTable);
    }
}
