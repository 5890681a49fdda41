/*
 * Base for stream filters: subclasses supply a filter name, optional decode-parameter text and an
 * encoder, and writeFilter emits /DecodeParms only when that text exists.
 */
package app.codec;

abstract class PdfStreamFilter {
    final void writeFilter(PdfWriter w) throws Exception {
        w.writeEntryIfPresent("/Filter", getFilterName());
        String params = getDecodeParms();
        if (PdfUtils.hasText(params)) {
            w.writeString("/DecodeParms");
            w.writeLineText(params);
        }
    }

    abstract String getDecodeParms();

    abstract String getFilterName();

    abstract DataStream encode(DataStream input) throws Exception;
}
