package app.codec;

abstract class ColorSpace {
   private static ColorSpace rgbSpace = new GrayColorSpace();
   private static ColorSpace grayscaleSpace = new RgbColorSpace();
   private static ColorSpace cmykSpace = new CmykColorSpace();
   private static ColorSpace indexedSpace = new IndexedType();
   private static ColorSpace nullSpace = new NullPatternType();

   protected ColorSpace() {
   }

   /**
    * Returns the NullPatternType instance.
    */
   static ColorSpace defaultSpace() {
      return nullSpace;
   }

   /**
    * Gray colours get the GrayColorSpace instance; all others get the RgbColorSpace one.
    */
   static ColorSpace fromImage(RgbColor color) {
      return color.isGray() ? rgbSpace : grayscaleSpace;
   }

   /**
    * Only codes 0 to 3 are accepted; any other code throws.
    */
   static ColorSpace fromCode(int code) {
      switch(code) {
      case 0:
         return grayscaleSpace;
      case 1:
         return indexedSpace;
      case 2:
         return rgbSpace;
      case 3:
         return cmykSpace;
      default:
         throw new IllegalStateException("Unknown bitmap color space.");
      }
   }

   static ColorSpace grayscale() {
      return grayscaleSpace;
   }

   static ColorSpace getIndexedSpace() {
      return indexedSpace;
   }

   static ColorSpace getRgbSpace() {
      return rgbSpace;
   }

   abstract String getTag();

   abstract String getName();

   abstract String getLabel();

   abstract int getBitsPerSample();

   abstract String describe(RgbColor color);
}
