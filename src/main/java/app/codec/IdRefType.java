/*
 * Attribute type for IDREF values: validate trims whitespace, checks the characters, hashes them
 * and hands the span to the parser's ID context.
 */
package app.codec;

public final class IdRefType extends AttributeDefault {
    public IdRefType(QName name, ParseDiagnostic concreteType, int typeInfo, boolean isXmlIdentifierChar, boolean isXmlIdentifierStartChar) {
        super(name, concreteType, typeInfo, isXmlIdentifierChar, isXmlIdentifierStartChar);
    }

    @Override
    public final AttributeDefault cloneWith(int length) {
        // The new length goes into the typeInfo slot, and the other fields carry over.
        return new IdRefType(name, defaultValue, length, nsAware, xml11);
    }

    /**
     * length is an end index, not a count. Example: " ab " from 0 to 4 trims to dataIndex 1 and
     * length 2, the last index kept, so the lookup gets 2 chars with hash 31*'a'+'b'.
     */
    @Override
    public final String validate(AbstractSchemaParser iIdCallback, char[] chars, int dataIndex, int length, boolean checkUnique) throws ParseException2 {
        // trim starting whitespace
        while (dataIndex < length && TokenRules.isWhitespace(chars[dataIndex])) {
            dataIndex++;
        }

        if (dataIndex >= length)
            return reportProblem(iIdCallback, "Empty IDREF value");

        // trim ending whitespace
        while (--length > dataIndex && TokenRules.isWhitespace(chars[length])) {
            ;
        }

        if (!TokenRules.isTokenChar(chars[dataIndex], nsAware, xml11))
            return reportInvalidChar(iIdCallback, chars[dataIndex], "not valid as the first IDREF character");
        int hashCode = chars[dataIndex];

        for (int iIndex = dataIndex + 1; iIndex <= length; iIndex++) {
            if (TokenRules.isIdentChar(chars[iIndex], nsAware, xml11))
                hashCode = 31 * hashCode + chars[iIndex];
            else
                return reportInvalidChar(iIdCallback, chars[iIndex], "not valid as an IDREF character");
        }

        XmlElementId ref = iIdCallback.newContext().lookup(chars, dataIndex, length - dataIndex + 1, hashCode, iIdCallback.getLocator(), iIdCallback.currentQName(),
                name);
        // The lookup always runs, but the referenced name is returned only when checkUnique is
        // set.
        if (checkUnique)
            return ref.getName();
        return null;
    }

    @Override
    public final void validateDefault(ElementWriter iWriter) throws ParseException2 {
        String strVal = readDefaultValue(iWriter);
        defaultValue.setMessage(strVal);
    }

    @Override
    public final int getValueType() {
        return 3;
    }
}
