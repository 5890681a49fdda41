/*
 * Validates an attribute value as one name token: whitespace is trimmed from both ends, an empty
 * remainder is reported, and every remaining character must pass TokenRules.isIdentChar under the
 * namespace and XML 1.1 settings.
 */
package app.codec;

public final class NmtokenScanner extends AttributeDefault
{
    public NmtokenScanner(final QName name, final ParseDiagnostic context,
        final int option, final boolean namespaceAware, final boolean xml11)
    {
        super(name, context, option, namespaceAware, xml11);
    }

    @Override
    public final AttributeDefault cloneWith(final int newCount)
    {
        return new NmtokenScanner(name, defaultValue, newCount, nsAware, xml11);
    }

    @Override
    public final String validate(final AbstractSchemaParser schemaParser,
        final char[] output, int startOffset, int outputLen, final boolean parseOnly)
            throws ParseException2
    {
        // The untrimmed length, taken before the offsets move, decides later whether a trimmed
        // copy is needed.
        int length = outputLen - startOffset;
        while (startOffset < outputLen && TokenRules.isWhitespace(output[startOffset]))
        {
            ++startOffset;
        }
        if (startOffset >= outputLen)
        {
            return reportProblem(schemaParser, "Empty NMTOKEN value");
        }
        // The pre-decrement turns outputLen from an exclusive end into the inclusive index of the
        // last non-whitespace character; it cannot pass startOffset, which already holds a
        // non-whitespace character.
        while (--outputLen > startOffset && TokenRules.isWhitespace(output[outputLen]))
        {
        }
        for (int i = startOffset; i <= outputLen; ++i)
        {
            final char ch = output[i];
            if (!TokenRules.isIdentChar(ch, nsAware, xml11))
            {
                return reportInvalidChar(schemaParser, ch, "not valid NMTOKEN character");
            }
        }
        // A trimmed copy is returned only in parse-only mode and only if trimming removed
        // something: for "  ab " over 0..5, start becomes 2, the last index 3, newLen 2, and "ab"
        // comes back; otherwise the result is null.
        if (parseOnly)
        {
            final int newLen = outputLen - startOffset + 1;
            if (newLen != length)
            {
                return new String(output, startOffset, newLen);
            }
        }
        return null;
    }

    @Override
    public final void validateDefault(final ElementWriter reader)
        throws ParseException2
    {
        final String result = readDefaultValue(reader);
        defaultValue.setMessage(result);
    }

    @Override
    public final int getValueType()
    {
        return 8;
    }

}
