/*
 * Wraps another CursorState, forwards items, bits and layers to it, always reports itself pending
 * and adds a trailing "*" to its text. setLayers also takes the BitSet passed to inner.updateBits
 * and ORs it into each layer whose index, from 1 up, is set in the BitSet passed to inner.setBits.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

public final class CollectorView extends CursorState {
  public CollectorView(CursorState original) {
      inner = original;
  }

  CursorState inner;

  @Override
  public final String toString() {
      return inner.toString() + "*";
  }

  @Override
  public final CursorState copy() {
      return new CollectorView(inner.copy());
  }

  @Override
  public final boolean isPending() {
      return true;
  }

  @Override
  public final void setItems(List<IndexedNode2> list) {
      inner.setItems(list);
  }

  @Override
  public final void setBits(BitSet value) {
      inner.setBits(value);
  }

  @Override
  public final void updateBits(BitSet value) {
      inner.updateBits(value);
  }

  @Override
  public final void setLayers(BitSet[] layers) {
      inner.setLayers(layers);
    BitSet all = new BitSet();
      inner.updateBits(all);
    BitSet current = new BitSet();
    inner.setBits(current);
    // The search starts at index 1
    for (int i = current.nextSetBit(1); i >= 0; i = current.nextSetBit(i + 1)) {
      layers[i].or(all);
    }
  }
}
