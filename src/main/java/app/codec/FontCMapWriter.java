/*
 * Emits a composite-font setup for the code points that a FontDescriptor-backed serializer can
 * resolve. The constructor builds the serializer and a CMapCharMappingWriter over it. writeCmap
 * points the serializer at the stream before writing the CMap and the composefont line.
 * encodeGlyphs filters text down to resolvable code points.
 */
package app.codec;

import java.util.Iterator;

final class FontCMapWriter {
    private StringBuilder fontNameBuilder;
    private PdfSerializer cmapName;
    private CMapCharMappingWriter cmapStream;

    FontCMapWriter(FontDescriptor fontDescriptor) {
        fontNameBuilder = new StringBuilder();
        cmapName = fontDescriptor.createRendererWithFlags(false, true, false);
        cmapStream = new CMapCharMappingWriter(cmapName);
        cmapName.resolve(32);
    }

    final void writeCmap(DataStream stream) throws Exception {
        cmapName.setOutputStream(stream);
        PdfWriter writer = new PostScriptWriter(stream);

        cmapStream.writeCMap(writer, StringUtils4.format("AWCMap{0}", cmapName()));
        writer.writeLine("/AW{0} /AWCMap{0} [/{0}] composefont pop", cmapName());
    }

    final String cmapName() {
        return cmapName.getContext().getName();
    }

    final String encodeGlyphs(String str) {
        fontNameBuilder.setLength(0);

        Iterator iterator = new CodePointIterator(str).iterator();
        while (iterator.hasNext()) {
            int chInt = (Integer) iterator.next();
            // Code points with a negative resolve result are dropped, so if resolve('x') is below
            // 0, "axb" becomes "ab".
            if (cmapName.resolve(chInt) >= 0) {
                StringAppender.appendIfNotNull(fontNameBuilder, CodePoints.codePointToString(chInt));
            }
        }

        return fontNameBuilder.toString();
    }
}
