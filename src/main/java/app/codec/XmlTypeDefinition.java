package app.codec;

/**
 * A type definition that is linked to its base type through baseType. It also holds resolved final flags, a
 * derivation depth and a qname.
 */
public class XmlTypeDefinition extends PdfWriterBase {
    protected int derivationDepth;

    /** How the type derives from its base: 0 none, 2 extension, 4 restriction. */
    int derivationMethod;

    XmlTypeDefinition baseType;

    /**
     * This is true only while isCircular is walking through this node. A walk that meets the flag
     * already set has looped back.
     */
    boolean resolving;

    PdfName name3;

    private int resolvedFinal;

    BaseTypeInfo valueSpace;


    /**
     * This starts as PdfName.EMPTY rather than null, so getQualifiedName never returns null unless the
     * field is reassigned.
     */
    PdfName qname = PdfName.EMPTY;


    /**
     * Returns well known built in type for URI and local name, or null if not found.
     *
     * @param qname PdfName
     * @return SimpleType
     */
    public static SimpleType builtinTypeOf(PdfName qname) {
        // Only two namespaces are recognised. Any other namespace, or an unknown local name in
        // either one, falls through to null.
        if ("http://www.w3.org/2003/11/xpath-datatypes".equals(qname.getFallback())) {
            // The XPath datatypes namespace maps only these four local names.
            if ("untypedAtomic".equals(qname.getValue()))
                return SimpleType.untypedAtomicType;
            else if ("anyAtomicType".equals(qname.getValue()))
                return SimpleType.anyAtomicType;
            else if ("yearMonthDuration".equals(qname.getValue()))
                return SimpleType.yearMonthDurationType;
            else if ("dayTimeDuration".equals(qname.getValue()))
                return SimpleType.dayTimeDurationType;
        } else if (qname.getFallback().equals("http://www.w3.org/2001/XMLSchema")) {
            // Local names are matched exactly and case-sensitively. For example, "QName" matches
            // but "qname" does not.
            if ("anySimpleType".equals(qname.getValue()))
                return SimpleType.anySimpleType;
            else
            // Primitive Data Types
            // Primitive Type: String
            if ("string".equals(qname.getValue()))
                return SimpleType.stringType;
            else
            // Primitive Type: Boolean
            if ("boolean".equals(qname.getValue()))
                return SimpleType.booleanType;
            else
            // Primitive Type: decimal
            if ("decimal".equals(qname.getValue()))
                return SimpleType.decimalType;
            else
            // Primitive Type: float
            if ("float".equals(qname.getValue()))
                return SimpleType.floatType;
            else
            // Primitive Type: double
            if ("double".equals(qname.getValue()))
                return SimpleType.doubleType;
            else
            // Primitive Type: duration
            if ("duration".equals(qname.getValue()))
                return SimpleType.durationType;
            else
            // Primitive Type: dateTime
            if ("dateTime".equals(qname.getValue()))
                return SimpleType.dateTimeType;
            else
            // Primitive Type: time
            if ("time".equals(qname.getValue()))
                return SimpleType.timeType;
            else
            // Primitive Type: date
            if ("date".equals(qname.getValue()))
                return SimpleType.dateType;
            else
            // Primitive Type: gYearMonth
            if ("gYearMonth".equals(qname.getValue()))
                return SimpleType.gYearMonthType;
            else
            // Primitive Type: gYear
            if ("gYear".equals(qname.getValue()))
                return SimpleType.gYearType;
            else
            // Primitive Type: gMonthDay
            if ("gMonthDay".equals(qname.getValue()))
                return SimpleType.gMonthDayType;
            else
            // Primitive Type: gDay
            if ("gDay".equals(qname.getValue()))
                return SimpleType.gDayType;
            else
            // Primitive Type: gMonth
            if ("gMonth".equals(qname.getValue()))
                return SimpleType.gMonthType;
            else
            // Primitive Type: hexBinary
            if ("hexBinary".equals(qname.getValue()))
                return SimpleType.hexBinaryType;
            else
            // Primitive Type: base64Binary
            if ("base64Binary".equals(qname.getValue()))
                return SimpleType.base64BinaryType;
            else
            // Primitive Type: anyURI
            if ("anyURI".equals(qname.getValue()))
                return SimpleType.anyUriType;
            else
            // Primitive Type: QName
            if ("QName".equals(qname.getValue()))
                return SimpleType.qNameType;
            else
            // Primitive Type: NOTATION
            if ("NOTATION".equals(qname.getValue()))
                return SimpleType.notationType;
            else
            // Derived Data Types
            // Derived Type: normalizedString
            if ("normalizedString".equals(qname.getValue()))
                return SimpleType.normalizedStringType;
            else
            // Derived Type: token
            if ("token".equals(qname.getValue()))
                return SimpleType.tokenType;
            else
            // Derived Type: language
            if ("language".equals(qname.getValue()))
                return SimpleType.languageType;
            else
            // Derived Type: NMTOKEN
            if ("NMTOKEN".equals(qname.getValue()))
                return SimpleType.nmTokenType;
            else
            // Derived Type: NMTOKENS
            if ("NMTOKENS".equals(qname.getValue()))
                return SimpleType.nmTokensType;
            else
            // Derived Type: Name
            if ("Name".equals(qname.getValue()))
                return SimpleType.nameType;
            else
            // Derived Type: NCName
            if ("NCName".equals(qname.getValue()))
                return SimpleType.ncNameType;
            else
            // Derived Type: ID
            if ("ID".equals(qname.getValue()))
                return SimpleType.idType;
            else
            // Derived Type: IDREF
            if ("IDREF".equals(qname.getValue()))
                return SimpleType.idRefType;
            else
            // Derived Type: IDREFS
            if ("IDREFS".equals(qname.getValue()))
                return SimpleType.idRefListType;
            else
            // Derived Type: ENTITY
            if ("ENTITY".equals(qname.getValue()))
                return SimpleType.entityType;
            else
            // Derived Type: ENTITIES
            if ("ENTITIES".equals(qname.getValue()))
                return SimpleType.entityListType;
            else
            // Derived Type: integer
            if ("integer".equals(qname.getValue()))
                return SimpleType.integerType;
            else
            // Derived Type: nonPositiveInteger
            if ("nonPositiveInteger".equals(qname.getValue()))
                return SimpleType.nonPositiveIntegerType;
            else
            // Derived Type: negativeInteger
            if ("negativeInteger".equals(qname.getValue()))
                return SimpleType.negativeIntegerType;
            else
            // Derived Type: long
            if ("long".equals(qname.getValue()))
                return SimpleType.longType;
            else
            // Derived Type: int
            if ("int".equals(qname.getValue()))
                return SimpleType.intType;
            else
            // Derived Type: short
            if ("short".equals(qname.getValue()))
                return SimpleType.shortType;
            else
            // Derived Type: byte
            if ("byte".equals(qname.getValue()))
                return SimpleType.byteType;
            else
            // Derived Type: nonNegativeInteger
            if ("nonNegativeInteger".equals(qname.getValue()))
                return SimpleType.nonNegativeIntegerType;
            else
            // Derived Type: positiveInteger
            if ("positiveInteger".equals(qname.getValue()))
                return SimpleType.positiveIntegerType;
            else
            // Derived Type: unsignedLong
            if ("unsignedLong".equals(qname.getValue()))
                return SimpleType.unsignedLongType;
            else
            // Derived Type: unsignedInt
            if ("unsignedInt".equals(qname.getValue()))
                return SimpleType.unsignedIntType;
            else
            // Derived Type: unsignedShort
            if ("unsignedShort".equals(qname.getValue()))
                return SimpleType.unsignedShortType;
            else
            // Derived Type: unsignedByte
            if ("unsignedByte".equals(qname.getValue()))
                return SimpleType.unsignedByteType;
        }
        // Reached for any name that is not built in, so callers must handle null.
        return null;
    }

    /**
     * Walks the baseType chain, using the resolving flags to detect when the walk comes back to a
     * node it is already inside. A node with a null baseType ends the walk with false. A revisit
     * counts as circular except at the anyType node.
     */
    final boolean isCircular() throws ReaderStateException {
        if (resolving)
            if (this == ComplexType.getAnyType())
                return false;
            else
                return true;
        
        else {
            // The flag is set before recursing, so a chain that leads back here finds it set.
            resolving = true;
            boolean circular = baseType instanceof XmlTypeDefinition ? baseType.isCircular() : false;
            // The flag is cleared afterwards, so a later call starts a fresh walk.
            resolving = false;
            return circular;
        }
    }

    public final void setResolvedFinal(int flags) {
        this.resolvedFinal = flags;
    }

    /**
     * Returns the qname field.
     */
    @Override
    public final PdfName getQualifiedName() {
        return qname;
    }

    public final int getResolvedFinal() {
        return resolvedFinal;
    }

    public final int getDerivationDepth() {
        return derivationDepth;
    }

    /**
     * An explicit baseType wins. The anyType node has no base, so it returns null. Any other node
     * falls back to valueSpace. If looking up anyType throws, the method returns null.
     */
    public final Object getBaseDefinition() {
        if (baseType != null)
            return baseType;
        try {
            if (this == ComplexType.getAnyType())
                return null;
            return valueSpace;
        } catch (ReaderStateException ex) {
            return null;
        }
    }
}
