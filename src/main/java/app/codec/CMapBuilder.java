/*
 * Writes a complete CMap resource as PostScript-style text lines through a PdfWriter, and
 * subclasses supply only the mapping body. It also derives a CID name string from a code point.
 */
package app.codec;

abstract class CMapBuilder {
    private boolean vertical;
    
    protected CMapBuilder(boolean vertical) {
        this.vertical = vertical;
    }
    
    protected abstract void writeBody(PdfWriter writer) throws Exception;
    
    /**
     * Fixed order: header and CIDSystemInfo, then name, type and one code-space range of <0000> to
     * <FFFF>, then the subclass body, then the closing lines. The body must sit between
     * endcodespacerange and endcmap, so writeBody may emit only mapping sections.
     */
    final void writeCMap(PdfWriter writer, String cmapName) throws Exception {
        writer.writeLineText("/CIDInit /ProcSet findresource begin");
        writer.writeLineText("11 dict begin");
        writer.writeLineText("begincmap");
        writer.writeLineText("/CIDSystemInfo");
        writer.writeLineText("<< /Registry (Adobe)");
        writer.writeLineText("/Ordering (UCS)");
        writer.writeLineText("/Supplement 0");
        writer.writeLineText(">> def");
        writer.writeLine("/CMapName /{0} def", cmapName);
        // A vertical builder writes CMapType 2 and a horizontal one writes 1.
        writer.writeLine("/CMapType {0} def", this.vertical ? "2" : "1");
        writer.writeLineText("1 begincodespacerange");
        writer.writeLineText("<0000><FFFF>");
        writer.writeLineText("endcodespacerange");
        this.writeBody(writer);
        writer.writeLineText("endcmap");
        writer.writeLineText("CMapName currentdict /CMap defineresource pop");
        writer.writeLineText("end");
        writer.writeLineText("end");
    }
    
    /**
     * The code point becomes a string and its first char goes through formatIntFour. If the string
     * holds more than one char, the second char is formatted and appended as well, so a two-char
     * string gives two groups. Any later chars are ignored.
     */
    public static String cidName(int codePoint) {
        String hex = CodePoints.codePointToString(codePoint);
        return StringUtils4.format("{0}{1}", FloatFormatter.formatIntFour(hex.charAt(0)),
                hex.length() > 1 ? FloatFormatter.formatIntFour(hex.charAt(1)) : "");
    }
}
