/*
 * Brackets the inherited child traversal between onBegin and onEndRun on the visitor.
 */
package app.codec;

public final class ScopedElementWriter extends ParentNode
{
  @Override
  public final void accept(DocumentVisitor dv)
  {
    dv.onBegin();
    
    super.accept(dv);
    
    dv.onEndRun();
  }
}
