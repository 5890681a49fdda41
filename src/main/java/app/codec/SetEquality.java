/*
 * Decides whether two DistinguishedName values hold the same items in any order, and computes a
 * hash that ignores order in the same way. isEqual pairs each item of the first list with a
 * not-yet-used equal item of the second through CodeUtils.equalItems. getHash XORs the hash of
 * each algorithm with the hash of its encoded parameters. copyTable is a separate helper that
 * builds a shallow copy of a Hashtable.
 */
package app.codec;

import java.util.Enumeration;
import java.util.Hashtable;

abstract public class SetEquality implements NodeEquivalence
{
    public SetEquality()
    {
    }

    static public Hashtable copyTable(Hashtable source)
    {
        Hashtable copy = new Hashtable();

        Object key;
        // Each pass reads the next key in the body and copies its entry in the update clause; the
        // copy holds the same value objects as source.
        for (Enumeration keys = source.keys(); keys.hasMoreElements(); copy.put(key, source.get(key)))
        {
            key = keys.nextElement();
        }

        return copy;
    }

    private static int hashElement(HasPdfObject element)
    {
        // Hashes the encoded form of the element's object, so parameters that encode alike hash
        // alike.
        return CodeUtils.encode(CodeUtils.getObject(element)).hashCode();
    }

    @Override
    public final boolean isEqual(DistinguishedName first, DistinguishedName second)
    {
        ArrayValue[] firstItems = first.getItems();
        ArrayValue[] secondItems = second.getItems();
        if (firstItems.length != secondItems.length)
        {
            return false;
        } else {
            boolean reverse;
            // When the first items of both lists use different algorithms, the search scans the
            // second list from its end; empty lists and null first entries keep the forward scan.
            if (firstItems.length != 0 && firstItems[0].first() != null && secondItems[0].first() != null)
            {
                reverse = !firstItems[0].first().getAlgorithm().equals(secondItems[0].first().getAlgorithm());
            } else {
                reverse = false;
            }

            for (int i = 0; i != firstItems.length; ++i)
            {
                ArrayValue item = firstItems[i];
                boolean found = false;

                if (reverse)
                {
                    for (int j = secondItems.length - 1; j >= 0; --j)
                    {
                        if (secondItems[j] != null && CodeUtils.equalItems(item, secondItems[j]))
                        {
                            found = true;
                            // Nulling a matched entry stops it from matching twice, so a repeated
                            // item must appear equally often in both lists.
                            secondItems[j] = null;
                            break;
                        }
                    }
                } else {
                    for (int j = 0; j != secondItems.length; ++j)
                    {
                        if (secondItems[j] != null && CodeUtils.equalItems(item, secondItems[j]))
                        {
                            found = true;
                            secondItems[j] = null;
                            break;
                        }
                    }
                }

                if (!found)
                {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public final int getHash(DistinguishedName set)
    {
        int hash = 0;

        ArrayValue[] items = set.getItems();

        for (int i = 0; i != items.length; ++i)
        {
            // Items with several pairs add every pair, and XOR keeps the total independent of
            // order.
            if (items[i].hasMultiple())
            {
                AlgorithmPair2[] pairs = items[i].toArray();

                for (int j = 0; j != pairs.length; ++j)
                {
                    hash = hash ^ pairs[j].getAlgorithm().hashCode() ^ hashElement(pairs[j].getParameters());
                }
            } else {
                hash = hash ^ items[i].first().getAlgorithm().hashCode() ^ hashElement(items[i].first().getParameters());
            }
        }

        return hash;
    }
}
