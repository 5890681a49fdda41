/*
 * Surrounds the inherited accept traversal with visitor.onNote before it and visitor.onField after
 * it.
 */
package app.codec;

public final class BracketedWriter2 extends ParentNode {
   @Override
   public final void accept(DocumentVisitor visitor) {
      visitor.onNote();
      super.accept(visitor);
      visitor.onField();
   }
}
