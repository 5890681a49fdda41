/*
 * Wraps another CursorState and passes every setter call through to it unchanged. It always
 * reports itself as pending and adds a "[?]" suffix to the inner state's string form.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

public final class ForwardingVisitor extends CursorState {
  CursorState inner;
  
  public ForwardingVisitor(CursorState paramCursorState) {
    this.inner = paramCursorState;
  }
  
  @Override
  public final void setItems(List<IndexedNode2> paramList) {
    this.inner.setItems(paramList);
  }
  
  @Override
  public final void setBits(BitSet paramBitSet) {
    this.inner.setBits(paramBitSet);
  }
  
  @Override
  public final void updateBits(BitSet paramBitSet) {
    this.inner.updateBits(paramBitSet);
  }
  
  @Override
  public final CursorState copy() {
    // Copies the inner state and wraps the copy, so a copy is still a pending forwarder.
    return new ForwardingVisitor(this.inner.copy());
  }
  
  @Override
  public final void setLayers(BitSet[] paramArrayOfBitSet) {
    this.inner.setLayers(paramArrayOfBitSet);
  }
  
  @Override
  public final String toString() {
    return this.inner + "[?]";
  }
  
  @Override
  public final boolean isPending() {
    return true;
  }
}
