/*
 * A mutable set of rendering settings: title, font skipping and embedding, inlining of CSS, SVG
 * and styles, font format, page alignment and margin, a CSS class prefix, and the text encoding.
 * Every field is read and written through plain accessors with no validation. Only the constructor
 * sets non-default values.
 */
package app.codec;

public final class RenderOptions extends TableBase {

   private String title;
   /**
    * Not set by the constructor, so it starts false.
    */
   private boolean skipFonts;
   private boolean inlineCss;
   private boolean inlineSvg;
   /**
    * fontFormat and pageAlignment are plain ints; the setters accept any value without a range
    * check.
    */
   private int fontFormat;
   private int pageAlignment;
   private double pageMargin;
   /**
    * Starts as "aw". setClassPrefix accepts any value, including null.
    */
   private String classPrefix;
   private HashProvider encoding;
   private boolean embedFonts;
   /**
    * Not set by the constructor, so it starts false.
    */
   private boolean inlineStyles;

   /**
    * Defaults: inline CSS and SVG on, font format 0, page alignment 1, page margin 10, UTF-8
    * encoding, fonts not embedded. Fonts are not skipped and the title stays null until set.
    */
   public RenderOptions(ResourceProvider provider) {
      super(provider);
      this.inlineCss = true;
      this.inlineSvg = true;
      this.fontFormat = 0;
      this.pageAlignment = 1;
      this.pageMargin = (double)10.0F;
      this.classPrefix = "aw";
      this.encoding = HashProvider.getUtf8();
      this.embedFonts = false;
   }

   public final boolean isSkipFonts() {
      return this.skipFonts;
   }

   public final String getClassPrefix() {
      return this.classPrefix;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setClassPrefix(String classPrefix) {
      this.classPrefix = classPrefix;
   }

   public final void setEmbedFonts(boolean embedFonts) {
      this.embedFonts = embedFonts;
   }

   public final boolean isEmbedFonts() {
      return this.embedFonts;
   }

   public final void setPageAlignment(int pageAlignment) {
      this.pageAlignment = pageAlignment;
   }

   public final double getPageMargin() {
      return this.pageMargin;
   }

   public final HashProvider getEncoding() {
      return this.encoding;
   }

   public final void setFontFormat(int fontFormat) {
      this.fontFormat = fontFormat;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setInlineSvg(boolean inlineSvg) {
      this.inlineSvg = inlineSvg;
   }

   public final boolean isInlineSvg() {
      return this.inlineSvg;
   }

   public final void setPageMargin(double pageMargin) {
      this.pageMargin = pageMargin;
   }

   public final boolean isInlineCss() {
      return this.inlineCss;
   }

   public final int getFontFormat() {
      return this.fontFormat;
   }

   public final void setSkipFonts(boolean skipFonts) {
      this.skipFonts = skipFonts;
   }

   public final void setInlineCss(boolean inlineCss) {
      this.inlineCss = inlineCss;
   }

   public final int getPageAlignment() {
      return this.pageAlignment;
   }

   public final void setEncoding(HashProvider encoding) {
      this.encoding = encoding;
   }

   /**
    * Off by default: each embedded graphic's div then gets its pixel width and height.
    */
   public final boolean isInlineStyles() {
      return this.inlineStyles;
   }

   public final void setInlineStyles(boolean inlineStyles) {
      this.inlineStyles = inlineStyles;
   }

}
