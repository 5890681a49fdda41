/*
 * Writes the body of a character-mapping CMap from a serializer's cached codes. writeBody turns
 * the cache into code entries and then writes one of two blocks, chosen by the serializer context.
 * When CID and Unicode encoding are both on, it writes a cidchar block that maps each code to a
 * CID. Otherwise it writes a bfchar block that maps each code to a <code> string or a /name.
 */
package app.codec;

final class CMapCharMappingWriter extends CMapBuilder {
    /* ---- <static> ------- */
    private static String formatCode(int code) {
        return code <= 255 ? FloatFormatter.formatIntTwoDigits(code) : cidName(code);
    }

    /**
     * Codes up to 255 get "00" in front of their two-digit form. Larger codes go through cidName
     * unchanged.
     */
    private static String formatSourceCode(int code) {
        return code <= 255 ? "00" + FloatFormatter.formatIntTwoDigits(code) : cidName(code);
    }
    /* ---- </static> ------ */

    /* ---- <fields> ------- */
    private PdfSerializer source;
    /* ---- </fields> ------ */

    /* ---- <constructors> ------- */
    public CMapCharMappingWriter(PdfSerializer source) {
        super(false);
        this.source = source;
    }
    /* ---- </constructors> ------ */

    /* ---- <methods> ------- */
    @Override
    protected final void writeBody(PdfWriter writer) throws Exception {
        CodeEntry[] codeMap = CodePoints.toCodePoints(source.getCache());

        if (source.getContext().isCidEncoding() && source.getContext().isUnicodeEncoding()) {
            writer.writeLine("{0} begincidchar", FloatFormatter.toIntString(codeMap.length));

            for (int j = 0; j < codeMap.length; j++) {
                CodeEntry entry = codeMap[j];
                int code = entry.getCharCode();

                // Codes that are not in the CID map are written with CID 0. The lookup uses the
                // entry's char code, while the line's source uses its code point.
                int i = 0;
                ImageContext cidMap = source.getContext().getCidMap();
                if (cidMap.containsKey(code)) {
                    i = ((Integer) cidMap.get(code)).intValue();
                }

                writer.writeFormattedLine("<{0}>{1}", formatSourceCode(entry.getCodePoint()), Integer.toString(i));
            }

            writer.writeLineText("endcidchar");
        } else {
            writer.writeLine("{0} beginbfchar", FloatFormatter.toIntString(codeMap.length));
            for (int j = 0; j < codeMap.length; j++) {
                CodeEntry entry2 = codeMap[j];

                String mapping;
                if (entry2.getCodePoint() <= 255) {
                    mapping = StringUtils4.format("<{0}>", formatCode(entry2.getCodePoint()));
                } else {
                    mapping = StringUtils4.format("/{0}", CodePoints.codePointName(entry2.getCodePoint()));
                }

                writer.writeFormattedLine("<{0}>{1}", formatSourceCode(entry2.getCodePoint()), mapping);
            }

            writer.writeLineText("endbfchar");
        }
    }
    /* ---- </methods> ------ */
}
