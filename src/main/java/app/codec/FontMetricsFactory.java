package app.codec;

/**
 * A singleton that gives the same fallback font for every name and style, ignoring both arguments.
 */
final class FontMetricsFactory implements PictOptions {
   /**
    * Created when the class loads. The constructor loads the font, so any failure shows up at
    * class initialization.
    */
   private static FontMetricsFactory instance = new FontMetricsFactory();
   private FontFallback buffers;
   private FontDescriptor defaultStyle;

   public static FontMetricsFactory getInstance() {
      FontMetricsFactory factory = instance;
      return factory;
   }

   @Override
   public final FontFallback getCatalog() {
      FontFallback catalog = this.buffers;
      return catalog;
   }

   @Override
   public final FontDescriptor openResource(String name, int style) {
      FontDescriptor descriptor = this.defaultStyle;
      return descriptor;
   }

   @Override
   public final FontDescriptor findResource(String name, int style) {
      FontDescriptor descriptor = this.defaultStyle;
      return descriptor;
   }

   @Override
   public final Font createLabel(String name, float size, int style) {
      FontDescriptor descriptor = this.defaultStyle;
      // Only size and style differ between layouts; the descriptor is shared.
      Font layout = new Font(size, style, descriptor);
      return layout;
   }

   private FontMetricsFactory() {
      FontFallback fallback = new FontFallback(this);
      this.buffers = fallback;
      this.defaultStyle = FontUtils.loadFallbackFont();
   }
}
