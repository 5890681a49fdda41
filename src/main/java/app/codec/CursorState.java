/*
 * Abstract state contract whose subclasses report a pending flag, accept items, bit sets and bit
 * layers, and copy themselves.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

public abstract class CursorState {
  public abstract boolean isPending();

  public abstract void setItems(List<IndexedNode2> items);

  public abstract void setBits(BitSet bits);

  public abstract void updateBits(BitSet bits);

  public abstract CursorState copy();

  public abstract void setLayers(BitSet[] layers);
}
