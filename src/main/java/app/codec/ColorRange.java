/*
 * Holds an inclusive RGB box between a low and a high corner color. The box is built either from
 * two explicit corners or from a center widened by a tolerance on each channel and clamped to
 * 0..255. contains checks each channel against both corners.
 */
package app.codec;

public final class ColorRange {
   private RgbColor lowColor;
   private RgbColor highColor;

   public final RgbColor getLowColor() {
      return this.lowColor;
   }

   public final RgbColor getHighColor() {
      return this.highColor;
   }

   @Override
   public final int hashCode() {
      // Combines both corners, so ranges with equal corner hashes get equal hash codes.
      return this.lowColor.hashCode() * 397 ^ this.highColor.hashCode();
   }

   public final boolean contains(RgbColor c) {
      return this.containsRgb(c.red(), c.green(), c.blue());
   }

   public final boolean containsRgb(int r, int g, int b) {
      return r >= this.lowColor.red() && r <= this.highColor.red() && g >= this.lowColor.green() && g <= this.highColor.green() && b >= this.lowColor.blue() && b <= this.highColor.blue();
   }

   /**
    * Example: center (250, 10, 128) with tolerance 10 gives low (240, 0, 118) and high (255, 20,
    * 138). A null or transparent center throws NullPointerException.
    */
   public ColorRange(RgbColor center, int tolerance) {
      if (center != null && !center.isTransparent()) {
         this.lowColor = new RgbColor(Math.max(center.red() - tolerance, 0), Math.max(center.green() - tolerance, 0), Math.max(center.blue() - tolerance, 0));
         this.highColor = new RgbColor(Math.min(center.red() + tolerance, 255), Math.min(center.green() + tolerance, 255), Math.min(center.blue() + tolerance, 255));
      } else {
         throw new NullPointerException("center");
      }
   }

   /**
    * The corners are stored as given without ordering them; if a low channel exceeds the high one,
    * containsRgb is false for every color.
    */
   public ColorRange(RgbColor low, RgbColor high) {
      if (low != null && !low.isTransparent()) {
         this.lowColor = low;
         if (high != null && !high.isTransparent()) {
            this.highColor = high;
         } else {
            throw new NullPointerException("highColor");
         }
      } else {
         throw new NullPointerException("lowColor");
      }
   }
}
