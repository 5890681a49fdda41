/*
 * Static factories that build lexer and reader inputs over character data. Each picks the part URI
 * the new input reports and, when a parse source is given, moves the new reader to that source's
 * offset, line and column before returning it.
 */
package app.codec;

import java.io.Reader;
import java.net.URL;

public final class ReaderFactory4
{
    public static LineNormalizingLexer createReader(BufferPool lexContext,
                                           ParseSource args,
                                           PartUri partUri,
                                           Reader textReader,
                                           boolean leaveOpen)
    {
        // A URL from the buffer pool takes precedence: the caller's partUri is used only when
        // getUrl returns null.
        URL resolvedUrl = lexContext.getUrl();
        PartUri newPartUri = resolvedUrl == null
            ? partUri
            : PartUri.fromUrl(resolvedUrl);

        LineNormalizingLexer usdlReader = new LineNormalizingLexer(lexContext, newPartUri, textReader, leaveOpen);
        // Without a position the lexer keeps its default start. Otherwise it starts after the
        // characters the source has already read, on its line; the column is passed negated as
        // the line's start.
        if (args != null)
        {
            usdlReader.restoreState(args.getOffset(), args.getLine(), -args.getColumn());
        }

        return usdlReader;
    }

    public static InputSource createCharReader(InputSource parent,
                                        String name,
                                        char[] text,
                                        int position,
                                        CharSource bounds)
    {
        // The part URI is built from the bounds' system id alone, with null as the second
        // argument; bounds must not be null or this line throws.
        PartUri partUri = PartUri.create(bounds.getSystemId(), null);
        return new CharArrayInput(parent, name, text, position, bounds, partUri);
    }

    public static ReaderInput createNamedReader(BufferPool targetUrl,
                                                    InputSource parent,
                                                    String name,
                                                    ParseSource args,
                                                    String typeName,
                                                    PartUri partUri,
                                                    Reader textReader)
    {
        ReaderInput namedReader = new ReaderInput(targetUrl, parent, name, typeName, partUri, textReader, true);
        if (args != null)
        {
            // Applies the source position the same way createReader does, so a named reader
            // resumes at the same point a lexer would.
            namedReader.restoreState(args.getOffset(), args.getLine(), -args.getColumn());
        }
        return namedReader;
    }
}
