/*
 * A singleton font source that ignores requested names and styles. Both lookups return the one
 * fallback descriptor loaded at construction, and createLabel wraps that same descriptor in a new
 * Font with the given size and style. The catalog is a FontFallback built around this instance.
 */
package app.codec;

final class FontMetricsFactory implements PictOptions {
   private static FontMetricsFactory instance = new FontMetricsFactory();
   private FontFallback buffers;
   private FontDescriptor defaultStyle;

   public static FontMetricsFactory getInstance() {
      return instance;
   }

   @Override
   public final FontFallback getCatalog() {
      return this.buffers;
   }

   @Override
   public final FontDescriptor openResource(String name, int style) {
      return this.defaultStyle;
   }

   @Override
   public final FontDescriptor findResource(String name, int style) {
      return this.defaultStyle;
   }

   @Override
   public final Font createLabel(String name, float size, int style) {
      FontDescriptor descriptor = this.defaultStyle;
      return new Font(size, style, descriptor);
   }

   private FontMetricsFactory() {
      FontFallback fallback = new FontFallback(this);
      this.buffers = fallback;
      this.defaultStyle = FontUtils.loadFallbackFont();
   }
}
