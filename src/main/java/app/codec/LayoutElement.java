/*
 * A laid-out text element carrying a font, ascent, descent, label and index on top of the bounds,
 * type and colour stored by the parent.
 */
package app.codec;

public final class LayoutElement extends PatternedValue {
   private Font font;
   private float ascent;
   private float descent;
   private String label;
   private int index;

   public LayoutElement(String type, Bounds bbox, Font font, float ascent, float descent, String o, RgbColor screenColor, int index) {
      // The parent is given bbox before type, the reverse of this constructor's order, with a
      // transparent colour as its fourth argument.
      super(bbox, type, screenColor, RgbColor.TRANSPARENT);
      this.font = font;
      this.ascent = ascent;
      this.descent = descent;
      this.label = o;
      this.index = index;
   }

   public final float getAscent() {
      return this.ascent;
   }

   public final String getLabel() {
      return this.label;
   }

   public final float getDescent() {
      return this.descent;
   }

   @Override
   public final void apply(ElementVisitor v) throws Exception {
      // Visiting calls only endVisit, so a visitor handles this element in that callback alone.
      v.endVisit(this);
   }

   public final int getIndex() {
      return this.index;
   }

   public final Font getFont() {
      return this.font;
   }
}
