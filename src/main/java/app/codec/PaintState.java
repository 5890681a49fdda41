package app.codec;

/**
 * Fill and stroke settings. Defaults are black and opaque, width 0, font size 1, miter limit 10, and 0 for
 * text rendering mode, cap and join.
 */
final class PaintState implements Cloneable
{
   // A page starts in the space of its default black (DeviceGray), not the pattern space.
   private ColorSpace fillSpace = ColorSpace.fromColor(RgbColor.BLACK);
   private ColorSpace strokeSpace = ColorSpace.fromColor(RgbColor.BLACK);
   private RgbColor strokeColor = RgbColor.BLACK;
   private RgbColor fillColor = RgbColor.BLACK;
   private float strokeWidth;
   private float fontSize = 1;
   private float fillAlpha = 1;
   private float strokeAlpha = 1;
   private float miterLimit = 10;
   private AbstractFontDescriptor font;
   private AffineMatrix matrix = new AffineMatrix();
   private int textRenderingMode;
   private int strokeLineCap;
   private int strokeJoin;

   //~ Methods --------------------------------------------------------------------------------------------------

   private Object cloneUnchecked ()
   {
      try
      {
         // Cannot fail because the class implements Cloneable; the checked exception is rethrown
         // unchecked.
         return clone();
      }
      catch (CloneNotSupportedException e)
      {
         throw new IllegalStateException(e);
      }
   }

   final void setStrokeWidth (float strokeWidth)
   {
      this.strokeWidth = strokeWidth;
   }

   final ColorSpace getSpace (boolean fill)
   {
      // true selects the fill value and false the stroke value; getColor and setSpace use the same
      // convention.
      return fill ? fillSpace : strokeSpace;
   }

   final float getStrokeAlpha ()
   {
      return strokeAlpha;
   }

   final void setMiterLimit (float limit)
   {
      this.miterLimit = limit;
   }

   final int getStrokeJoin ()
   {
      return strokeJoin;
   }

   final void setStrokeJoin (int value)
   {
      strokeJoin = value;
   }

   final float getStrokeWidth ()
   {
      return strokeWidth;
   }

   final int getTextRenderingMode ()
   {
      return textRenderingMode;
   }

   final float getFillAlpha ()
   {
      return fillAlpha;
   }

   final void setTextRenderingMode (int mode)
   {
      this.textRenderingMode = mode;
   }

   /**
    * Sets the current font
    *
    * @param     font                a  AbstractFontDescriptor
    */
   final void setFont (AbstractFontDescriptor font)
   {
      this.font = font;
   }

   final float getMiterLimit ()
   {
      return miterLimit;
   }

   final void setStrokeCap (int cap)
   {
      this.strokeLineCap = cap;
   }

   final RgbColor getColor (boolean fill)
   {
      return fill ? fillColor : strokeColor;
   }

   final float getFontSize ()
   {
      return fontSize;
   }

   final int getStrokeCap ()
   {
      return strokeLineCap;
   }

   /**
    * Sets the fill or the stroke color.
    *
    * @param     fill                true for the fill color, false for the stroke color
    * @param     c                   a  RgbColor
    */
   final void setColor (boolean fill, RgbColor c)
   {
      if (fill)
      {
         this.fillColor = c;
      }
      else
      {
         this.strokeColor = c;
      }
   }

   final void setFontSize (float size)
   {
      this.fontSize = size;
   }

   final void setSpace (boolean fill, ColorSpace space)
   {
      if (fill)
      {
         fillSpace = space;
      }
      else
      {
         strokeSpace = space;
      }
   }

   final AbstractFontDescriptor getFont ()
   {
      return font;
   }

   /**
    * Shallow copy with its own copy of the matrix.
    *
    * @return   a  PaintState
    */
   final PaintState copy ()
   {
      // The clone shares colors, color spaces and font with this state. Only the matrix is
      // copied, so transforming one state's matrix does not change the other's.
      PaintState state = (PaintState) cloneUnchecked();
      state.matrix = matrix.copy();

      return state;
   }

   final void setStrokeAlpha (float alpha)
   {
      this.strokeAlpha = alpha;
   }

   final void setFillAlpha (float alpha)
   {
      this.fillAlpha = alpha;
   }

   final AffineMatrix getMatrix ()
   {
      // Returns the live matrix, so changes to it apply to this state.
      return matrix;
   }
}
