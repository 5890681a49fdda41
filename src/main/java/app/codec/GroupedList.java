/*
 * Holds a fixed list of StreamResources and also groups them into lists keyed by their getShading
 * value, in encounter order. getItems and the iterator each work on a fresh copy, so callers
 * cannot change the stored list.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class GroupedList implements Iterable {
    private Map itemsByKey;
    private List items;
    
    {
        items = new ArrayList();
        itemsByKey = new HashMap();
    }
    
    public GroupedList(Collection<StreamResources> items) {
        StreamResources key;
        List itemList;
        // The loop's update clause appends each item once its group list has been found or
        // created.
        for (Iterator iter = items.iterator(); iter.hasNext(); itemList.add(key)) {
            key = (StreamResources)iter.next();
            EncodedKey2 groupKey = key.getShading();
            itemList = (ArrayList)itemsByKey.get(groupKey);
            if (itemList == null) {
                itemList = new ArrayList(1);
                itemsByKey.put(groupKey, itemList);
            }
        }
        this.items = new ArrayList(items);
    }
    
    public final Collection<StreamResources> getItems() {
        return new ArrayList<StreamResources>(items);
    }

    @Override
    public final Iterator<StreamResources> iterator() {
        return getItems().iterator();
    }
}
