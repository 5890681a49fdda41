/*
 * Writes a font as SVG through the XML writer taken from the defs writer. writeFont emits a font
 * element holding the default advance, a font-face block with family, weight, style and vertical
 * metrics, a missing-glyph and one glyph per mapped character. writePaths emits only one path per
 * character, with an id built from the resolved font name and the character code. Both go through
 * writeGlyphs, which looks up each character's Scale by glyph id in the serializer's dictionary
 * and renders its stroked outline as path data.
 */
package app.codec;

final class SvgFontWriter extends CurveBound {
   private XmlStreamWriter writer;

   public SvgFontWriter(SvgDefsWriter svgWriter) {
      super(svgWriter);
      writer = svgWriter.getContext();
   }

   /**
    * Scales size by 1024 over the font's scale before pointsToTwips; for example, size 500 with
    * scale 2048 passes 250.
    */
   public static int toFontUnits(int size, FontDescriptor font) {
      return UnitConverter.pointsToTwips(size * 1024.0F / font.getScale());
   }

   /**
    * svgOnly chooses id-keyed path elements in place of glyph elements that carry unicode and a
    * horizontal advance, and it is also passed on to strokeOutline. Dictionary entry 0 supplies
    * the missing-glyph, which is written only in the font form.
    */
   private void writeGlyphs(PdfSerializer serializer, boolean svgOnly) throws Exception {
      FontDescriptor font = serializer.getContext();
      IntObjectMap glyphs = serializer.createDictionary(this.getCurve().getReporter());
      PathRenderer renderer = new PathRenderer();
      String fontId = this.getCurve().resolveName(font);
      int i;
      if (!svgOnly) {
         Scale scale;
         scale = (Scale)glyphs.get(0);
         this.writer.writeStartElement("missing-glyph");
         this.writer.writeAttribute("d", renderer.render(PathStroker.strokeOutline(scale, false)));
         this.writer.writeEndElement();
      }

      // Iterates in the character map's own order, and each value is the glyph id used as the
      // dictionary key.
      for(i = 0; i < serializer.getCharacterMap().getCount(); ++i) {
         int charID = serializer.getCharacterMap().getKeyAt(i);
         Integer glyphID = (Integer)serializer.getCharacterMap().getValueAt(i);
         Scale scale = (Scale)glyphs.get(glyphID);
         if (svgOnly) {
            this.writer.writeStartElement("path");
            this.writer.writeAttribute("id", StringUtils4.format("{0}c{1}", fontId, charID));
         } else {
            this.writer.writeStartElement("glyph");
            this.writer.writeAttribute("unicode", CodePoints.codePointToString(charID));
            int width = toFontUnits(font.getMetrics().getGlyph(charID).getWidth(), font);
            this.writer.writeAttribute("horiz-adv-x", Integer.toString(width));
         }

         // The space character gets an empty outline.
         String data;
         if (charID == 32) {
            data = "M0,0";
         } else {
            data = renderer.render(PathStroker.strokeOutline(scale, svgOnly));
         }

         this.writer.writeAttribute("d", data);
         this.writer.writeEndElement();
      }

   }

   /**
    * font stays open across font-face and all glyphs. The three end calls after font-face-name
    * close font-face-name, font-face-src and font-face in turn, and the last end call closes font,
    * so the order of these calls must be kept.
    */
   public final void writeFont(PdfSerializer serializer) throws Exception {
      FontDescriptor font = serializer.getContext();
      String fontId = this.getCurve().resolveName(font);
      this.writer.writeStartElement("font");
      this.writer.writeAttribute("id", fontId);
      this.writer.writeAttribute("horiz-adv-x", Integer.toString(toFontUnits(font.getDefaultWidth(), font)));
      this.writer.writeStartElement("font-face");
      this.writer.writeAttribute("font-family", font.getFamilyName());
      this.writer.writeAttribute("font-weight", CssFormatter.fontWeight(font.getStyleFlags()));
      this.writer.writeAttribute("font-style", CssFormatter.fontStyle(font.getStyleFlags()));
      this.writer.writeAttribute("units-per-em", "20480");
      this.writer.writeAttribute("cap-height", Integer.toString(toFontUnits(font.getCapHeight(), font)));
      this.writer.writeAttribute("x-height", Integer.toString(toFontUnits(font.getAscent() + font.getDescent(), font)));
      this.writer.writeAttribute("ascent", Integer.toString(toFontUnits(font.getAscent(), font)));
      this.writer.writeAttribute("descent", Integer.toString(toFontUnits(font.getDescent(), font)));
      this.writer.writeStartElement("font-face-src");
      this.writer.writeStartElement("font-face-name");
      this.writer.writeAttribute("name", font.getStyleName());
      this.writer.writeEndElement();
      this.writer.writeEndElement();
      this.writer.writeEndElement();
      this.writeGlyphs(serializer, false);
      this.writer.writeEndElement();
   }

   /**
    * Writes standalone path elements with no enclosing font element and no missing-glyph.
    */
   public final void writePaths(PdfSerializer serializer) throws Exception {
      this.writeGlyphs(serializer, true);
   }
}
