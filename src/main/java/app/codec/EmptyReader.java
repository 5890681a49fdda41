package app.codec;

/**
 * CDATA-like attribute declaration that accepts every value: validating and normalizing return
 * null (the value stays as given), and close and validateDefault do nothing.
 */
public final class EmptyReader extends AttributeDefault {

    public EmptyReader(
        QName       name,
        ParseDiagnostic id,
        int         mode,
        boolean     listMode,
        boolean     bastion)
    {
        super(name, id, mode, listMode, bastion); 
     }

    public final void close() { }

    @Override
    public final AttributeDefault cloneWith(int mode) {
        // The copy keeps this declaration's name, default and flags, changing only the index.
        return new EmptyReader(name, defaultValue, mode, nsAware, xml11);
    }

    @Override
    public final String normalize(char[] buffer, int offset, int length) {
        return null;
    }
 
    @Override
    public final String validate(
        AbstractSchemaParser parser,
        char[] buffer, int offset, int length, boolean last)
        throws EntityException
    {
        return null;
    }

    @Override
    public final void validateDefault(ElementWriter marker) throws ParseException2
    { }
}
