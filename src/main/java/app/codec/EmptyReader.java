package app.codec;

/**
 * Reader that yields nothing: both reads return null, and close and skipToken do nothing.
 */
public final class EmptyReader extends ValueReader {

    public EmptyReader(
        QName       name,
        ParseDiagnostic id,
        int         mode,
        boolean     listMode,
        boolean     bastion)
    {
        super(name, id, mode, listMode, bastion); 
     }

    @Override
    public final void close() { }

    @Override
    public final ValueReader createChild(int mode) {
        // The child copies this reader's name, diagnostic and flags, changing only the mode.
        return new EmptyReader(name, diagnostic, mode, trimmed, required);
    }

    @Override
    public final String readString(char[] buffer, int offset, int length) {
        return null;
    }
 
    @Override
    public final String readValue(
        AbstractSchemaParser parser,
        char[] buffer, int offset, int length, boolean last)
        throws EntityException
    {
        return null;
    }

    @Override
    public final void skipToken(ElementWriter marker) throws ParseException2
    { }
}
