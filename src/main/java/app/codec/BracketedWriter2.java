package app.codec;

public final class BracketedWriter2 extends ParentNode {
   @Override
   public final void write(DocumentVisitor visitor) {
      visitor.onNote();
      super.write(visitor);
      visitor.onField();
   }
}
