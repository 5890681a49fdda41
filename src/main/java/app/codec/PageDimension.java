/*
 * Page size in points, kept as two floats packed into one long, with pixel conversions at 96 per
 * 72 points. The page visits itself around its children.
 */
package app.codec;

public final class PageDimension extends NodeContainer {
   private long bits = 0;
   private int flags = 0;
   private boolean pinned;

   public PageDimension(float top, float left) {
      this(PackedPoints.packFloats(top, left), 0, false);
   }

   public final int getWidthPixels() {
      // Points to pixels at 96 dpi: 612 points is 612 / 72 * 96 = 816 pixels.
      return MathUtils.roundToInt(PackedPoints.highFloat(bits) / 72d * 96d);
   }

   public final int getHeightPixels() {
      return MathUtils.roundToInt(getHeight() / 72d * 96d);
   }

   @Override
   public final void apply(ElementVisitor restable) throws Exception {
      // endVisit runs before the children are visited through super.apply, and finishVisit runs
      // after them, so a visitor sees this page around its contents.
      restable.endVisit(this);
      super.apply(restable);
      restable.finishVisit();
   }

   public final boolean isPinned() {
      return pinned;
   }

   public final int getFlags() {
      return flags;
   }

   public final float getWidth() {
      return PackedPoints.highFloat(bits);
   }

   public final long getBits() {
      return bits;
   }

   public final float getHeight() {
      // The height is the low 32 bits of the packed long, while the width comes from highFloat.
      return Float.intBitsToFloat((int) bits);
   }

   public PageDimension(long bits, int tag, boolean alreadyClean) {
      this.bits = bits;
      this.flags = tag;
      this.pinned = alreadyClean;
   }
}
