/*
 * Builds XML writers over either a byte stream or a character Writer from the shared factory
 * options. A text writer is chosen from the encoding, then wrapped in a document writer picked by
 * the namespace-aware and strict-output options. setProperty and reset change the options that
 * later writers are built from.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class DocumentWriter extends FontTableBase {
    protected final WriterOptions factory = WriterOptions.createDefault();

    private Type42Writer createWriter(OutputStream output, Writer writer) throws ParseException2 {
        WriterOptions options = factory.copyOptions();
        boolean prettyPrint = factory.isPrettyPrint();
        String encoding = null;

        AbstractTextWriter textWriter;
        Type42Writer doc;
        // For a byte stream the encoding is fixed to UTF-8, so the Utf8StreamWriter path is taken,
        // with 16 as the final argument.
        if (writer == null) {
            encoding = "UTF-8";
            String e = "UTF-8";

            try {
                if (e == "UTF-8") {
                    Utf8StreamWriter utf8Output = new Utf8StreamWriter(options, output, prettyPrint);
                    textWriter = new EncodingTextWriter(utf8Output, options, e, prettyPrint, output, 16);
                }
                else if (e == "ISO-8859-1") {
                    textWriter = new Latin1TextWriter(output, options, prettyPrint);
                }
                else if (e == "US-ASCII") {
                    textWriter = new AsciiTextWriter(output, options, prettyPrint);
                }
                else {
                    OutputStreamWriter w = new OutputStreamWriter(output, e);
                    textWriter = new EncodingTextWriter(w, options, e, prettyPrint, output, -1);
                }
            } catch (IOException e1) {
                throw new ParseException2(e1);
            }
        }
        else {
            // The encoding is known only from an OutputStreamWriter, in canonical form; any other
            // Writer passes a null encoding on.
            if (writer instanceof OutputStreamWriter) {
                OutputStreamWriter streamWriter = (OutputStreamWriter) writer;
                encoding = streamWriter.getEncoding();
                encoding = EncodingNames.toCanonicalName(encoding);
            }

            try {
                textWriter = new EncodingTextWriter(writer, options, encoding, prettyPrint, null, -1);
            } catch (IOException e) {
                throw new ParseException2(e);
            }
        }

        // Namespace-aware and strict gives NamespaceAwareWriter, namespace-aware alone gives
        // NamespaceXmlWriter, and anything else gives SimpleXmlWriter whatever the strict flag is.
        if (options.isNamespaceAware()) {
            if (options.isStrictOutput()) {
                doc = new NamespaceAwareWriter(textWriter, encoding, options);
            } else {
                doc = new NamespaceXmlWriter(textWriter, encoding, options);
            }
        } else {
            doc = new SimpleXmlWriter(textWriter, encoding, options);
        }

        return doc;
    }

    public final XmlWriter forStream(OutputStream output) throws ParseException2 {
        return createWriter(output, null);
    }

    public final XmlWriter forWriter(Writer writer) throws ParseException2 {
        return createWriter(null, writer);
    }

    public final WriterOptions getFactory() {
        return factory;
    }

    public final void reset() {
        factory.clear();
    }

    /**
     * The value is stored on the shared factory, so it applies to writers created after the call.
     */
    public final void setProperty(String property, Object value) {
        factory.setOption(property, value);
    }
}
