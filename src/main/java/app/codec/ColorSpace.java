/*
 * Abstract base for color spaces, with one shared instance per kind created when the class loads.
 * Callers get an instance from a color's grayness, from an integer code or from a getter. Each
 * subclass supplies its fill and stroke operator strings, a label, a component count and a text
 * description of a color.
 */
package app.codec;

abstract class ColorSpace {
   private static ColorSpace graySpace = new GrayColorSpace();
   private static ColorSpace rgbSpace = new RgbColorSpace();
   private static ColorSpace cmykSpace = new CmykColorSpace();
   private static ColorSpace indexedSpace = new IndexedType();
   private static ColorSpace patternSpace = new NullPatternType();

   protected ColorSpace() {
   }

   static ColorSpace getPatternSpace() {
      return patternSpace;
   }

   /**
    * Gray colors map to the gray space and every other color maps to RGB.
    */
   static ColorSpace fromColor(RgbColor color) {
      return color.isGray() ? graySpace : rgbSpace;
   }

   /**
    * Codes 0 to 3 select RGB, indexed, gray and CMYK. Any other code throws IllegalStateException,
    * and the pattern space has no code.
    */
   static ColorSpace fromCode(int code) {
      switch(code) {
      case 0:
         return rgbSpace;
      case 1:
         return indexedSpace;
      case 2:
         return graySpace;
      case 3:
         return cmykSpace;
      default:
         throw new IllegalStateException("Unknown bitmap color space.");
      }
   }

   static ColorSpace getRgbSpace() {
      return rgbSpace;
   }

   static ColorSpace getIndexedSpace() {
      return indexedSpace;
   }

   static ColorSpace getGraySpace() {
      return graySpace;
   }

   abstract String getFillOperator();

   abstract String getStrokeOperator();

   abstract String getLabel();

   abstract int getComponentCount();

   abstract String describe(RgbColor color);
}
