/*
 * Wraps a PathBuilder made with factor 1024 / ISize; for example, ISize 512 gives 2.0.
 */
package app.codec;

public final class Scale {
   private PathBuilder scale;

   public Scale(int ISize) {
      float NewISize = 1024.0F / (float)ISize;
      this.scale = new PathBuilder(NewISize);
   }

   public final PathBuilder getScale() {
      return this.scale;
   }
}
