/*
 * Attribute default type whose values must belong to a fixed set held in a PackedStringTrie. Both
 * parsed values and the declared default are checked against that set, and failures go through the
 * base class's report methods.
 */
package app.codec;

public final class EnumeratedConverter extends AttributeDefault {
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
    public final AttributeDefault cloneWith(int value) {
        // Copies every inherited setting and the value set, replacing only the int argument with
        // the given value.
        return new EnumeratedConverter(name, defaultValue, value, nsAware, xml11, enumValues);
    }

    @Override
    public final String validate(AbstractSchemaParser translator, char[] buffer, int offset, int length, boolean truncated)
            throws ParseException2 {
        // matchValue returns the stored string on a match, or null. On null the problem is
        // reported and whatever the report returns is used in place of a value.
        String str = matchValue(buffer, offset, length, truncated, enumValues);
        if (str == null) {
            return reportProblem(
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
        String str = readDefaultValue(controller);
        String result = enumValues.lookup(str);
        // An unknown default is reported and left unset; a known one is replaced by the string the
        // trie returns.
        if (result == null) {
            reportDefaultProblem(
                    controller, "Invalid default value '" + str + "': has to be one of (" + enumValues + ")");
            return;
        }
        defaultValue.setMessage(result);
    }

    @Override
    public final int getValueType() {
        return 1;
    }
}
