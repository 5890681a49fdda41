/*
 * Joins two states in sequence. Item lists and layer arrays are passed to both parts. The pair is
 * pending only when both parts were pending at construction. On the first call, setBits collects
 * the right part's bits into rightBits, adding the left part's bits only when the right is
 * pending; updateBits does the mirror, starting from the left part, into followSet. Later calls
 * just OR the cached set into the caller's set, so changes made to the parts after that first call
 * do not show up.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

/**
 * Sequence of two states; the combined sets are computed lazily and cached.
 */
public final class CursorStatePair extends CursorState {
    CursorState left;
    CursorState right;
    BitSet rightBits;
    BitSet followSet;

    final boolean nullable;

    public CursorStatePair(CursorState left, CursorState right) {
        this.left = left;
        this.right = right;
        // Fixed here, because isPending returns this field rather than asking the parts again.
        this.nullable = left.isPending() && right.isPending();
    }

    @Override
    public final boolean isPending() {
        return nullable;
    }

    @Override
    public final void setItems(List<IndexedNode2> items) {
        left.setItems(items);
        right.setItems(items);
    }

    @Override
    public final void setBits(BitSet bits) {
        if (rightBits == null) {
            rightBits = new BitSet();
            right.setBits(rightBits);
            if (right.isPending()) {
                left.setBits(rightBits);
            }
        }
        bits.or(rightBits);
    }

    @Override
    public final void updateBits(BitSet bits) {
        if (followSet == null) {
            followSet = new BitSet();
            left.updateBits(followSet);
            if (left.isPending()) {
                right.updateBits(followSet);
            }
        }
        bits.or(followSet);
    }

    @Override
    public final CursorState copy() {
        // Copies both parts and builds a new pair, so the copy starts without cached bit sets.
        return new CursorStatePair(left.copy(), right.copy());
    }

    /**
     * Adds the right state's first set to the entry of every bit in the left state's set,
     * starting from bit 1.
     *
     * @param bitSets bitSets
     */
    @Override
    public final void setLayers(BitSet[] bitSets) {
        left.setLayers(bitSets);
        right.setLayers(bitSets);
        BitSet set = new BitSet();
        right.updateBits(set);
        BitSet bits = new BitSet();
        left.setBits(bits);
        int beforeValue = 0;
        // Since the scan starts from beforeValue + 1 with beforeValue at 0, the first index
        // checked is 1, and bit 0 of the left set is always skipped.
        while ((beforeValue = bits.nextSetBit(beforeValue + 1)) >= 0) {
            bitSets[beforeValue].or(set);
        }
    }

    @Override
    public final String toString() {
        return "(" + left.toString() + ", " + right.toString() + ")";
    }
}
