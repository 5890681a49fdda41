/*
 * Builds an XML stream writer over the source, using the options' pretty-print flag, and wraps it
 * in an SVG defs writer. That single writer is shared by the handler and its SvgRenderer.
 */
package app.codec;

public final class DualEngineCipher extends ElementHandler {
    public DualEngineCipher(DataStream source,ParserOptions options) throws Exception {
        this(new XmlStreamWriter(source,options.isPrettyPrint()),options);
    }
    
    private DualEngineCipher(XmlStreamWriter point,ParserOptions options) {
        this(new SvgDefsWriter(point,options));
    }
    
    private DualEngineCipher(final SvgDefsWriter writer) {
        super(
            writer,
            new SvgRenderer(
                writer
            )
        );
    }
}
