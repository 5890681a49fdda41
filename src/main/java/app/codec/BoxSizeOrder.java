/*
 * Orders two colors by the sum of their red, green and blue components.
 */
package app.codec;

final class BoxSizeOrder {
   static boolean isLess(RgbColor c1, RgbColor c2) {
      return c1.red() + c1.green() + c1.blue() < c2.red() + c2.green() + c2.blue();
   }
}
