package app.codec;

@SuppressWarnings("TypeMayBeWeakened")
final class ColorExpressionValue {

   /**
    * Initializes a new instance.
    *
    * @param expression Content.
    * @throws ParseStateException Unsupported expression type.
    */

   ColorExpressionValue(final ValueSupplier expression) {

      // determine the value type of the expression passed in

      final int valueType;
      if(expression.getType() == Integer.TYPE) {
         valueType = 0;
      } else if(expression.getType() == String.class) {
         valueType = 1;
      } else if(expression.getType() == Integer.class) {
         valueType = 2;
      } else {
         throw new ParseStateException(StringUtils4.format("An expression providing color data should return an integer, a string, or an instance of type '{0}'.", Integer.class));
      }
      this.valueType = valueType;
      this.expression = expression;
   }

   /**
    * Evaluates the color expression encoded in {@link #valueType} and
    * {@link #expression} and returns the resulting ARGB color value.
    * @return The evaluation result.
    */

   final int evaluate()
      throws Exception {

      // evaluate the expression
      // return the color as an ARGB value

      final Object context = expression.evaluate();
      switch(valueType) {
         case 0:
            return toArgb(((Integer)context).intValue());
         case 1: {
            String param;
            // A string is trimmed before parsing.
            if(StringUtils4.isNullOrEmpty(param = (String)context) == false) {
               param = StringUtils4.trimWhitespace(param);
            }
            // A null, empty or all-whitespace string gives Defaults.TRANSPARENT.
            if(StringUtils4.isNullOrEmpty(param) == true) {
               return Defaults.TRANSPARENT;
            }
            return Defaults.parseColor(param);
         }
         case 2:
            return toArgb(((Integer)context).intValue());
      }

      // this code should never be reached
      // throw an exception to indicate an invalid result

      throw new IllegalStateException();
   }

   /**
    * A zero alpha byte means opaque, so 0x336699 becomes 0xff336699. A fully transparent color
    * cannot be given as an integer.
    */
   private static int toArgb(int color) {
      // a color without alpha bits is treated as fully opaque
      if((color & 0xff000000) == 0x00000000) {
         color |= 0xff000000;
      }
      return Defaults.normalizeArgb(color);
   }

   /**
    * The expression to evaluate.
    */
   private ValueSupplier expression;

   /**
    * The type of value represented by {@link #expression}.
    */
   private int valueType;
}
