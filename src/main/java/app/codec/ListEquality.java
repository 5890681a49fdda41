/*
 * Compares two lists element by element with ObjectUtil.equal, returning false on a size mismatch
 * or the first unequal pair.
 */
package app.codec;

import java.util.ArrayList;

public final class ListEquality {
    public static boolean areEqual(ArrayList a, ArrayList b) {
        if (a.size() != b.size()) return false;
        boolean r = true;
        for (int i = 0; i < a.size(); ++i) {
            r &= ObjectUtil.equal(a.get(i), b.get(i));
            if (!r) break;
        }
        return r;
    }
}
