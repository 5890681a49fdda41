/*
 * Adapts a text string, together with its font header, brush and font, to several interfaces at
 * once. The settings, curve-parameter and counter getters return this run itself, and the items
 * and candidates getters return a one-element list holding it. X and Y scale the header's slopes
 * by the font size, the foreground colour comes from the brush, and the two count methods map
 * header codes to 0, 1 or 2. The outline function is built once in the constructor from the font's
 * clip ratio.
 */
package app.codec;

import java.util.ArrayList;

final class TextRun implements TextStyleSource, TextSource, GeometryMetrics, PointHolder, Countable, PdfElementSource {

   private ScaledCostFunction outline;
   private boolean dataFlag;
   private Font metrics;
   private Brush style;
   private FontHeader font;
   private String text;

   public TextRun(String text, FontHeader font, Brush style, Font metrics, boolean dataFlag) {
      this.text = text;
      this.font = font;
      this.style = style;
      this.metrics = metrics;
      this.dataFlag = dataFlag;
      // The font header is dereferenced here, so a null font header throws during construction.
      this.outline = new ScaledCostFunction(font.getClipRatio());
   }

   @Override
   public final TextStyleSource getSettings() {
      return this;
   }

   @Override
   public final GeometryMetrics getCurveParams() {
      return this;
   }

   @Override
   public final Countable getCounter() {
      return this;
   }

   @Override
   public final ArrayList getItems() {
      // A new list is built on each call, so changing it does not affect the run.
      ArrayList list = new ArrayList(1);
      Lists.addAndGetIndex(list, this);
      return list;
   }

   @Override
   public final Mapping getMin() {
      // Min and mid are fixed at 0.0 and max at 1.0, whatever the text is.
      return new ScalingFilter(0.0);
   }

   @Override
   public final Mapping getMax() {
      return new ScalingFilter(1.0);
   }

   @Override
   public final int count() {
      // Descender code 1 always gives 1. Bit 15 swaps the results of codes 0 and 2: code 0 gives 2
      // only when the bit is set, and code 2 gives 2 only when it is clear. Any other code gives
      // 0.
      int descender = this.font.getDescender();

      switch (descender) {
         case 0:
            return (!this.font.hasBit15()) ? 0 : 2;
         case 1:
            return 1;
         case 2:
            return (!this.font.hasBit15()) ? 2 : 0;
         default:
            return 0;
      }
   }

   @Override
   public final int getCount() {
      // Ascender codes 1 and 2 pass through unchanged; any other code, including 0, gives 0.
      int ascender = this.font.getAscender();
      switch (ascender) {
         case 1:
            return 1;
         case 2:
            return 2;
         default:
            return 0;
      }
   }

   @Override
   public final Mapping getMid() {
      return new ScalingFilter(0.0);
   }

   @Override
   public final ArrayList getCandidates() {
      ArrayList list = new ArrayList(1);
      Lists.addAndGetIndex(list, this);
      return list;
   }

   @Override
   public final String getText() {
      return this.text;
   }

   @Override
   public final double getX() {
      // For example, a high slope of 0.2 at size 12 gives 2.4.
      return this.font.getHighSlope() * this.metrics.getSize();
   }

   @Override
   public final double getY() {
      return this.font.getLowSlope() * this.metrics.getSize();
   }

   @Override
   public final RgbColor getForeground() {
      // A style that is not an ColorSource, including null, falls back to black.
      return !(this.style instanceof ColorSource) ? RgbColor.BLACK : ((ColorSource)this.style).getValue();
   }

   @Override
   public final RgbColor getBackground() {
      // Always transparent, whatever the brush.
      return RgbColor.TRANSPARENT;
   }

   @Override
   public final ScaledCostFunction getLayout() {
      return this.outline;
   }

   @Override
   public final boolean hasData() {
      return this.dataFlag;
   }

   @Override
   public final Font createWriter() {
      // Returns the Font passed to the constructor, not a new instance.
      return this.metrics;
   }
}
