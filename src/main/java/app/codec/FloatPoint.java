package app.codec;

/**
 * x and y go to ColorConfig.contrast. The same matrix is applied to the writer's overlay or to a
 * single color.
 */
public final class FloatPoint extends ByteTransformer {
   private float x;
   private float y;

   public FloatPoint(float x, float y) {
      this.x = x;
      this.y = y;
   }

   @Override
   public final void visitWriter(ImageProcessor writer) {
      ColorFilterSettings overlay = writer.getOverlay();
      ColorMatrix2 m = ColorConfig.contrast(this.x, this.y);
      overlay.concatColorMatrix(m);
   }

   @Override
   public final RgbColor transformNode(RgbColor node) {
      ColorMatrix2 m = ColorConfig.contrast(this.x, this.y);
      return ColorMatrix2.apply(node, m);
   }
}
