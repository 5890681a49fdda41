/*
 * Orders path segments for sorting. Two segments that both have bit 0, or both have bit 1, set in
 * their type are ordered by index first. Any remaining tie is broken by type value, and then by
 * how close each segment's nearest point lies to a fixed origin. That distance is computed lazily
 * and cached per segment for the life of the comparator.
 */
package app.codec;

import java.util.Comparator;

public final class NearestPointComparator implements Comparator
{
    private Vector32 origin;
    /**
     * The cache is keyed by segment, so each segment's points are scanned at most once per
     * comparator.
     */
    private ObjectDoubleMap distanceCache;

    public NearestPointComparator(Vector32 origin)
    {
        this.origin = origin;
        distanceCache = new ObjectDoubleMap();
    }

    private float minDistance(PathSegment path)
    {
        double distance = distanceCache.get(path);
        if (!ObjectDoubleMap.isMissing(distance))
            return (float)distance;

        // A segment with no points keeps Float.MAX_VALUE, so it sorts after any segment with
        // points when the earlier keys tie.
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < path.getChildCount(); i++)
        {
            SettingsPage segment = path.getSegmentAt(i);
            for (int j = 0; j < segment.getChildCount(); j++)
            {
                Vector32 pos = segment.getItem(j);
                double x = pos.getX() - origin.getX();
                double y = pos.getY() - origin.getY();
                double z = pos.getZ() - origin.getZ();

                double dis = Math.sqrt(x * x + y * y + z * z);
                if ((float)dis < minDistance)
                    minDistance = (float)dis;
            }
        }

        distanceCache.add(path, minDistance);
        return minDistance;
    }

    @Override
    public final int compare(Object obj1, Object obj2)
    {
        PathSegment path1 = (PathSegment)obj1;
        PathSegment path2 = (PathSegment)obj2;

        int result = 0;
        if (FlagBits.isBit0Set(path1.getType()) && FlagBits.isBit0Set(path2.getType()) ||
            FlagBits.isBit1Set(path1.getType()) && FlagBits.isBit1Set(path2.getType()))
        {
            int index1 = path1.getIndex();
            int index2 = path2.getIndex();
            // For example, indexes 3 and 7 give -4, which puts the first path ahead.
            result = index1 - index2;
        }

        if (result == 0)
            result = path1.getType() - path2.getType();


        if (result != 0)
            return result;

        float distance1 = minDistance(path1);
        float distance2 = minDistance(path2);
        float diff = distance1 - distance2;
        // The float difference is reduced to its sign. Distances 2.5 and 4.0 give -1.5 and so
        // return -1.
        return (int) MathUtils.signum(diff);
    }
}
