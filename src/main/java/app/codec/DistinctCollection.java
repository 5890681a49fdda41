/*
 * Keeps objects without duplicates by using each object, after Adapters.nullToSentinel, as the key
 * in a SortedArrayMap whose values are the original objects. Iteration walks those values in the
 * map's order.
 */
package app.codec;

import java.util.Iterator;

/**
 * 去重后的集合
 */
public final class DistinctCollection implements ObjectCollection
{
    // 去重后的集合
    private SortedArrayMap map;

    public DistinctCollection()
    {
        this.map = new SortedArrayMap();
    }

    public static DistinctCollection create()
    {
        // Orders keys with NameComparator.INSTANCE, unlike the public constructor, which uses the
        // map's default ordering.
        return new DistinctCollection(new SortedArrayMap(NameComparator.INSTANCE));
    }

    @Override
    public final boolean add(Object object)
    {
        Object objectKey = Adapters.nullToSentinel(object);
        if (map.contains(objectKey))
        {
            return false;
        }
        map.add(objectKey, object);
        return true;
    }

    @Override
    public final boolean contains(Object object)
    {
        return map.contains(Adapters.nullToSentinel(object));
    }

    public final int getCount()
    {
        return map.getCount();
    }

    @Override
    public final Iterator iterator()
    {
        return map.getValueView().iterator();
    }

    private DistinctCollection(SortedArrayMap map)
    {
        this.map = map;
    }
}
