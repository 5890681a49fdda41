package app.codec;

import java.util.Objects;

/**
 * URI action
 */
final class UriAction extends PdfAction
{
    // PDF 输出元素：URI 动作。

    private String uri;

    private boolean isMap;

    UriAction(String uri, boolean uriFromPath)
    {
        // A null uri fails here with a NullPointerException naming "uri".
        Objects.requireNonNull(uri, "uri");
        this.uri = resolveUri(uri, uriFromPath);
        this.isMap = false;
    }

    /**
     * resolve a uri to a valid uri
     *
     * @param uri uri
     * @param uriFromPath whether the uri is a file path to turn into a URI
     * @return resolved uri
     */
    static String resolveUri(String uri, boolean uriFromPath)
    {
        // URIs not read as file paths are returned exactly as given.
        if (!uriFromPath)
            return uri;

        // Any exception while parsing or converting falls back to the input unchanged.
        try
        {
            FileUri fileUri = new FileUri(uri, (byte)0);
            if (fileUri.isAbsolute())
            {
                // An absolute file URI becomes its raw path. Other absolute URIs and relative ones
                // go through toUriString.
                if (fileUri.isFile())
                    return fileUri.getRawPath();
                else
                    return FileUri.toUriString(fileUri.getRawPath());
            }
            else
            {
                uri = FileUri.toUriString(uri);
            }
        }
        catch (Exception ex)
        { // keep the uri as it is
        }

        return uri;
    }

    @Override
    final String getSubtype()
    {
        return "URI";
    }

    @Override
    final void writeBody(PdfWriter writer) throws Exception
    {
        writer.writeStringValue("/URI", this.uri, true);
        if (this.isMap)
            writer.writeBooleanEntry("/IsMap", true);
    }
}
