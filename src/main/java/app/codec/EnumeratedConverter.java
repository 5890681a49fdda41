package app.codec;

public final class EnumeratedConverter extends ConverterBase {
    final PackedStringTrie enumValues;

    public EnumeratedConverter(
            QName qname,
            ParseDiagnostic path,
            int schemaIndex,
            boolean optional,
            boolean nillable,
            PackedStringTrie enumValues) {
        super(qname, path, schemaIndex, optional, nillable);
        this.enumValues = enumValues;
    }

    @Override
    public final ConverterBase withIndex(int value) {
        return new EnumeratedConverter(qname, diagnostic, value, required, nillable, enumValues);
    }

    @Override
    public final String parseValue(AbstractSchemaParser translator, char[] buffer, int offset, int length, boolean truncated)
            throws ParseException2 {
        String str = parseEnum(buffer, offset, length, truncated, enumValues);
        if (str == null) {
            return fail(
                    translator,
                    "Invalid enumerated value '"
                            + new String(buffer, offset, length - offset)
                            + "': has to be one of ("
                            + enumValues
                            + ")");
        }
        return str;
    }

    @Override
    public final void validateDefault(ElementWriter controller) throws ParseException2 {
        String str = getText(controller);
        String result = enumValues.lookup(str);
        if (result == null) {
            failElement(
                    controller, "Invalid default value '" + str + "': has to be one of (" + enumValues + ")");
            return;
        }
        diagnostic.setMessage(result);
    }

    @Override
    public final int maxItems() {
        return 1;
    }
}
