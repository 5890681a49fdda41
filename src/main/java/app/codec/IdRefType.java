package app.codec;

public final class IdRefType extends DatatypeBase {
    public IdRefType(XmlName name, ValueSink concreteType, int typeInfo, boolean isXmlIdentifierChar, boolean isXmlIdentifierStartChar) {
        super(name, concreteType, typeInfo, isXmlIdentifierChar, isXmlIdentifierStartChar);
    }

    @Override
    public final DatatypeBase withLength(int length) {
        return new IdRefType(typeName, sink, length, xmlIdentifierChar, xmlIdentifierStartChar);
    }

    @Override
    public final String parseIdref(ValidationContext iIdCallback, char[] chars, int dataIndex, int length, boolean checkUnique) throws ValidationException {
        // trim starting whitespace
        while (dataIndex < length && XmlChars.isSpace(chars[dataIndex])) {
            dataIndex++;
        }

        if (dataIndex >= length)
            return reportError(iIdCallback, "Empty IDREF value");

        // trim ending whitespace
        while (--length > dataIndex && XmlChars.isSpace(chars[length])) {
            ;
        }

        if (!XmlChars.isNameStartChar(chars[dataIndex], xmlIdentifierChar, xmlIdentifierStartChar))
            return reportInvalidChar(iIdCallback, chars[dataIndex], "not valid as the first IDREF character");
        int hashCode = chars[dataIndex];

        for (int iIndex = dataIndex + 1; iIndex <= length; iIndex++) {
            if (XmlChars.isNameChar(chars[iIndex], xmlIdentifierChar, xmlIdentifierStartChar))
                hashCode = 31 * hashCode + chars[iIndex];
            else
                return reportInvalidChar(iIdCallback, chars[iIndex], "not valid as an IDREF character");
        }

        InternedEntry name = iIdCallback.newContext().addReference(chars, dataIndex, length - dataIndex + 1, hashCode, iIdCallback.getLocator(), iIdCallback.currentQName(),
                typeName);
        if (checkUnique)
            return name.getKey();
        return null;
    }

    @Override
    public final void storeValue(ElementWriter iWriter) throws ValidationException {
        String strVal = readValue(iWriter);
        sink.accept(strVal);
    }

    @Override
    public final int getTypeCode() {
        return 3;
    }
}
