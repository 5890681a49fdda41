/*
 * Combines several child cursor states as alternatives: the union is pending when any child is,
 * and the bit sets it reports are the union of its children's bit sets. Each of the two sets is
 * built once on first request and then cached, so changes made to children after that first call
 * do not show up in later results.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

public final class FlagSetUnion extends CursorState {
    BitSet trueSet;
    BitSet falseSet;
    /**
     * Decided once in the constructor and never recomputed afterwards.
     */
    boolean nullable = false;
    final CursorState[] children;

    @Override
    public final CursorState copy() {
        // Deep-copies every child; the cached bit sets are not carried over, so the copy rebuilds
        // them on demand.
        CursorState[] clones = new CursorState[children.length];
        for (int i = 0; i < clones.length; i++) {
            clones[i] = children[i].copy();
        }
        return new FlagSetUnion(clones);
    }

    @Override
    public final void setBits(BitSet bitSet) {
        // First call only: each child adds its bits into one shared set, which is kept and reused
        // by later calls.
        if (falseSet == null) {
            falseSet = new BitSet();
            for (CursorState child : children) {
                child.setBits(falseSet);
            }
        }
        bitSet.or(falseSet);
    }

    @Override
    public final void updateBits(BitSet trueBits) {
        // Same lazy caching as setBits, but for the children's true bits.
        if (trueSet == null) {
            trueSet = new BitSet();
            for (CursorState child : children) {
                child.updateBits(trueSet);
            }
        }
        trueBits.or(trueSet);
    }

    @Override
    public final boolean isPending() {
        return nullable;
    }

    @Override
    public final void setItems(List<IndexedNode2> nodes) {
        for (CursorState child : children) {
            child.setItems(nodes);
        }
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < children.length; i++) {
            if (i > 0) {
                result.append(" | ");
            }
            result.append(children[i].toString());
        }
        return result.append(')').toString();
    }

    protected FlagSetUnion(CursorState[] states) {
        children = states;
        // The scan stops at the first pending child, since one is enough to make the union
        // pending.
        for (CursorState node : states) {
            if (node.isPending()) {
                nullable = true;
                break;
            }
        }
    }

    @Override
    public final void setLayers(BitSet[] layers) {
        for (CursorState child : children) {
            child.setLayers(layers);
        }
    }
}
