/*
 * Provides a tree node that keeps its child Items in an ordered list. encodeChildren passes the
 * visitor depth-first to each child in list order. Subclasses add children through addChild and
 * can remove or reverse them afterwards.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collections;

public abstract class CompositeNode extends Item implements Cloneable {
  private ArrayList children = new ArrayList();

  @Override
  public void encodeChildren(ContentVisitor visitor) throws Exception {
    // The count is read on every pass, so a visitor that changes this node's children alters how
    // many are visited.
    for (int i=0; i<getChildCount(); i++) {
      Item n = getChild(i);
      n.encodeChildren(visitor);
    }
  }

  @Override
  protected final Object cloneNode() {
    try {
      return clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public final void removeChildAt(int index) {
    children.remove(index);
  }

  public final int getChildCount() {
    return children.size();
  }

  protected final int addChild(Item node) {
    // Null children are never stored; -1 signals that nothing was added.
    if (node == null) {
      return -1;
    }
    return Lists.addAndGetIndex(children, node);
  }

  protected Item getChild(int index) {
    return (Item)children.get(index);
  }

  public final void reverseChildren() {
    Collections.reverse(children);
  }

  protected final ArrayList getChildren() {
    return children;
  }
}
