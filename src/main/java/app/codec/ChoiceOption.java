/*
 * Attribute type whose value must be one of a fixed set held in a PackedStringTrie. validate
 * matches a slice of input characters against the set and returns the matched string, or reports
 * the problem through the parser; validateDefault checks the declared default against the same set
 * through lookup.
 */
package app.codec;

public final class ChoiceOption extends AttributeDefault {
    final PackedStringTrie values;

    public ChoiceOption(QName node, ParseDiagnostic context, int identifier, boolean isImplied, boolean isRequired, PackedStringTrie values) {
        super(node, context, identifier, isImplied, isRequired);
        this.values = values;
    }

    @Override
    public final AttributeDefault cloneWith(int index) {
        // The copy shares the same values object; only the index changes.
        return new ChoiceOption(name, defaultValue, index, nsAware, xml11, values);
    }

    @Override
    public final String validate(AbstractSchemaParser parser, char[] input, int offset, int end, boolean strict) throws ParseException2 {
        String value = matchValue(input, offset, end, strict, values);
        if (value != null) {
            return value;
        }
        // The message quotes the characters input[offset, end).
        return reportProblem(parser, "Invalid notation value '" + new String(input, offset, end - offset) + "': has to be one of (" + values + ")");
    }

    @Override
    public final void validateDefault(ElementWriter writer) throws ParseException2 {
        String value = readDefaultValue(writer);
        String result = values.lookup(value);
        if (result == null) {
            reportDefaultProblem(writer, "Invalid default value '" + value + "': has to be one of (" + values + ")");
        }
        defaultValue.setMessage(result);
    }

    @Override
    public final int getValueType() {
        return 7;
    }
}
