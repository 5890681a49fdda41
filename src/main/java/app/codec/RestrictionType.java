/*
 * Models an XML Schema simple-type restriction and its facets. parse reads the element's
 * attributes and children from a stream reader into the facets list, and setNext makes this object
 * the parent of those children. write registers the id and writes any inline simple type. flush
 * resolves the base type, copies facet limits from a base restriction, checks each facet against
 * the kind of type being restricted, and stores the tightened limits together with the enumeration
 * values and compiled patterns. The integer limits use -1 for "unset", and errors go through
 * StringUtils4.reportError or errorCount.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public final class RestrictionType extends ConfigBase {
    private SimpleType baseSimpleType;
    /**
     * Child facet elements in document order, filled by parse and checked one by one in flush.
     */
    private List<PdfWriterBase> facets = new ArrayList();
    private String[] enumerations;
    private Object maxExclusiveValue;
    private Object maxInclusiveValue;
    /**
     * Like the other integer limits, this is reset to -1 (unset) at the start of flush and then
     * inherited or narrowed.
     */
    private Integer maxLength;
    private Object minExclusiveValue;
    private Object minInclusiveValue;
    private Integer minLength;
    private String[] patternStrings;
    private Integer totalDigits;
    private Integer fractionDigits;
    private RegexPattern[] patterns;
    private Integer length;
    /**
     * Bit mask of the weights of facets marked fixed, either inherited from the base restriction
     * or added in flush.
     */
    private int fixedFacets = 0;
    /**
     * Qualified name from the "base" attribute; used only when no inline simple type was parsed.
     */
    private PdfName baseName;

    /**
     * Parses a bound facet's value with the base type. When parsing fails, it reports an error and
     * returns null, so the caller's stored bound becomes null. The fixed-facet check only runs
     * when this facet's bit is in fixedFacets and an inherited value already exists.
     */
    private Object validateFacet(LabeledOption xsdFacet, Object oldValue) {
        Object parsedValue = parseBaseValue(xsdFacet.getValue());
        if (parsedValue == null) {
            StringUtils4.reportError("The value '{0}' is not valid against the base type.", xsdFacet.getValue());
            return null;
        }
        if ((fixedFacets & xsdFacet.getDefaultWeight()) != 0 && oldValue != null) {
            findOwnerType();
            if (TypeInfo.getTag() != Settings.defaultLevel) {
                StringUtils4.reportError("{0} is not the same as fixed parent {1} facet.", xsdFacet.getValue(), xsdFacet.getDefaultWeight());
            }
        }
        return parsedValue;
    }

    /**
     * Returns null when no built-in type ends the restriction chain, or when
     * BaseTypeInfo.parseValue throws. Otherwise it returns the parsed value on every path.
     */
    private Object parseBaseValue(String text) {
        TypeInfo baseDef = findOwnerType();
        Object result = null;
        if (baseDef != null) {
            try {
                Object val = BaseTypeInfo.parseValue(text);
                if (selector.getBaseDefinition() instanceof SimpleType) {
                    ConfigBase deriv;
                    if (((SimpleType) selector.getBaseDefinition()).getDerivation() instanceof ConfigBase) {
                        deriv = ((SimpleType) selector.getBaseDefinition()).getDerivation();
                    } else {
                        deriv = null;
                    }
                    if (deriv instanceof RestrictionType) {
                        SimpleType baseType = (((RestrictionType) deriv).selector.getBaseDefinition() instanceof SimpleType ? (SimpleType) ((RestrictionType) deriv).selector.getBaseDefinition() : null);
                        if (baseType != null) {
                            baseType.getDerivation();
                        }
                        return val;
                    }
                }
                result = val;
            } catch (Exception e) {
                // a value the base type cannot parse yields null
            }
        }
        return result;
    }

    // Walks up the chain of restrictions to the built-in type this one is based on.
    private TypeInfo findOwnerType() {
        // Each base definition on the chain must be a TypeInfo or a SimpleType; a null or any
        // other kind fails at the cast below.
        RestrictionType rt = this;
        while (true) {
            TypeInfo baseDef = (rt.selector.getBaseDefinition() instanceof TypeInfo ? (TypeInfo) rt.selector.getBaseDefinition() : null);
            if (baseDef != null) {
                return baseDef;
            }
            ConfigBase deriv;
            if (((SimpleType) rt.selector.getBaseDefinition()).getDerivation() instanceof ConfigBase) {
                deriv = ((SimpleType) rt.selector.getBaseDefinition()).getDerivation();
            } else {
                deriv = null;
            }
            // A derivation other than a restriction, such as a list, ends the walk without a
            // built-in type.
            if (!(deriv instanceof RestrictionType)) {
                return null;
            }
            rt = (RestrictionType) deriv;
        }
    }

    /**
     * Builds a restriction from the current element. Attributes are read first; "id" becomes the
     * name, "base" becomes baseName, and every other attribute is kept through putOnce. Child
     * elements are then read until an end event or an unrecognised child appears.
     */
    public static RestrictionType parse(XmlStreamReader reader) {
        RestrictionType rt = new RestrictionType();
        try {
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String attname = reader.getAttributeName(i);
                String attval = reader.getAttributeValueAt(i);
                if ("id".equals(attname)) {
                    rt.setName(attval);
                } else if ("base".equals(attname)) {
                    rt.baseName = SchemaUtil.readQName(reader, i);
                } else {
                    rt.putOnce(attname, attval);
                }
            }
            // Stage counter: 1 before any child, 2 after an annotation, 3 after a simpleType or
            // facet. An annotation is accepted only as the first child, and a simpleType only
            // before any facet.
            int sc = 1;
            while (reader.hasNext()) {
                reader.next();
                int depth = reader.getEventType();
                // Event 1 is handled as a child element start. Event 2 ends the restriction.
                if (depth == 1) {
                    if (sc <= 1 && "annotation".equals(reader.getLocalName())) {
                        rt.setHandler(AnnotationItem.parseAnnotation(reader));
                        sc = 2;
                    } else {
                        if (sc <= 2 && "simpleType".equals(reader.getLocalName())) {
                            rt.baseSimpleType = SimpleType.parseSimpleType(reader);
                        } else if (sc > 3) {
                            return rt;
                        } else {
                            if ("minExclusive".equals(reader.getLocalName())) {
                                AnnotationParser minExclusiveFacet = AnnotationParser.parseElement(reader);
                                rt.facets.add(minExclusiveFacet);
                            } else if ("minInclusive".equals(reader.getLocalName())) {
                                ElementDefinitionParser minInclusiveFacet = ElementDefinitionParser.parseElement(reader);
                                rt.facets.add(minInclusiveFacet);
                            } else if ("maxExclusive".equals(reader.getLocalName())) {
                                AnnotatedElement maxExclusiveFacet = AnnotatedElement.fromReader(reader);
                                rt.facets.add(maxExclusiveFacet);
                            } else if ("maxInclusive".equals(reader.getLocalName())) {
                                XmlElementReader maxInclusiveFacet = XmlElementReader.read(reader);
                                rt.facets.add(maxInclusiveFacet);
                            } else if ("totalDigits".equals(reader.getLocalName())) {
                                FixedValueDecl totalDigitsFacet = FixedValueDecl.parse(reader);
                                rt.facets.add(totalDigitsFacet);
                            } else if ("fractionDigits".equals(reader.getLocalName())) {
                                FlaggedElementDef fractionDigitsFacet = FlaggedElementDef.parse(reader);
                                rt.facets.add(fractionDigitsFacet);
                            } else if ("length".equals(reader.getLocalName())) {
                                ValueElement lengthFacet = ValueElement.parse(reader);
                                rt.facets.add(lengthFacet);
                            } else if ("minLength".equals(reader.getLocalName())) {
                                FacetParser minLengthFacet = FacetParser.parse(reader);
                                // A minLength facet is added only when its parser returns an
                                // object.
                                if (minLengthFacet != null) {
                                    rt.facets.add(minLengthFacet);
                                }
                            } else if ("maxLength".equals(reader.getLocalName())) {
                                MaxLengthElement maxLengthFacet = MaxLengthElement.parse(reader);
                                rt.facets.add(maxLengthFacet);
                            } else if ("enumeration".equals(reader.getLocalName())) {
                                ParsedValueElement enumerationFacet = ParsedValueElement.parse(reader);
                                rt.facets.add(enumerationFacet);
                            } else if ("whiteSpace".equals(reader.getLocalName())) {
                                ElementDef whiteSpaceFacet = ElementDef.parse(reader);
                                rt.facets.add(whiteSpaceFacet);
                            } else if (!"pattern".equals(reader.getLocalName())) {
                                // Any child name that is not a known facet, for example a second
                                // simpleType after a facet, stops parsing and returns what has
                                // been gathered so far.
                                return rt;
                            } else {
                                AnnotationElement patternFacet = AnnotationElement.parse(reader);
                                rt.facets.add(patternFacet);
                            }
                        }
                        sc = 3;
                    }
                } else if (depth == 2) {
                    return rt;
                }
            }
            return rt;
        } catch (Exception e) {
            // The restriction built so far is returned even after a read error.
            e.printStackTrace();
            return rt;
        }
    }

    /**
     * Finds the base type in this order: the inline simple type, a simple type found in scope
     * under baseName, the anyType constant, then a built-in type in the XML Schema or XPath
     * datatype namespaces. Errors are reported only when isDeclaration is true. The result is null
     * when nothing matches.
     */
    public final Object resolveBaseType(Schema scope, boolean isDeclaration) throws Exception {
        Object t = null;
        SimpleType st = this.baseSimpleType;
        if (st == null) {
            XmlTypeDefinition found = scope.findType(this.baseName);
            if (found instanceof SimpleType) {
                st = (SimpleType) found;
            } else {
                st = null;
            }
        }
        if (st != null) {
            if (isDeclaration) {
                // For a declaration, the base simple type is flushed first and its error count is
                // added to this one's.
                this.errorCount += st.flush(scope);
            }
            t = st;
        } else if (this.baseName == ComplexType.ANY_TYPE_NAME) {
            t = SimpleType.getFieldType();
        } else {
            if (this.baseName.getFallback().equals("http://www.w3.org/2001/XMLSchema") || this.baseName.getFallback().equals("http://www.w3.org/2003/11/xpath-datatypes")) {
                t = BaseTypeInfo.findBuiltInType(this.baseName);
                if (t == null && isDeclaration) {
                    String str = "Invalid schema type name was specified: " + this.baseName;
                    StringUtils4.reportError(str);
                }
            } else if (!scope.isMissingSchema(this.baseName.getFallback()) && isDeclaration) {
                String str2 = "Referenced base schema type " + this.baseName + " was not found in the corresponding schema.";
                StringUtils4.reportError(str2);
            }
        }
        return t;
    }

    @Override
    public final int write(Schema scope) {
        if (getKind() == scope.getKind()) {
            return 0;
        }
        this.errorCount = 0;
        if (this.baseSimpleType != null && this.baseName != null) {
            this.baseName.isEmpty();
        }
        if (this.baseSimpleType == null) {
            this.baseName.isEmpty();
        }
        SimpleType st = this.baseSimpleType;
        if (st != null) {
            this.errorCount += st.write(scope);
        }
        SchemaUtil.registerId(getId(), this, scope.getComponentMap());
        for (int xi = 0; xi < facets.size(); xi++) {
            boolean isFacet = facets.get(xi) instanceof LabeledOption;
        }
        setKind(scope.getKind());
        return this.errorCount;
    }

    @Override
    public final void setNext(PdfWriterBase next) {
        super.setNext(next);
        PdfWriterBase asn1Item = this.baseSimpleType;
        if (asn1Item != null) {
            asn1Item.setNext(this);
        }
        for (PdfWriterBase t : facets) {
            t.setNext(this);
        }
    }

    /**
     * Returns the live list, so changes made by callers are seen by flush.
     */
    public final List<PdfWriterBase> getFacets() {
        return this.facets;
    }

    @Override
    public final int flush(Schema scope) throws Exception {
        if (isFlushed(scope.target)) {
            return this.errorCount;
        }
        resolveBaseType(scope, true);
        // -1 marks a limit as unset. The maxLength, minLength, fractionDigits and totalDigits
        // checks below treat a negative base value as "no base limit".
        Integer intValue = -1;
        this.totalDigits = intValue;
        this.fractionDigits = intValue;
        this.minLength = intValue;
        this.maxLength = intValue;
        this.length = intValue;
        ConfigBase deriv = !(this.selector.getBaseDefinition() instanceof SimpleType) ? null : ((SimpleType) this.selector.getBaseDefinition()).getDerivation() instanceof ConfigBase ? ((SimpleType) this.selector.getBaseDefinition()).getDerivation() : null;
        RestrictionType brt = deriv instanceof RestrictionType ? (RestrictionType) deriv : null;
        // Copying the base restriction's limits and fixed bits lets each facet here be checked as
        // a narrowing of the inherited value.
        if (brt != null) {
            this.fixedFacets = brt.fixedFacets;
            this.length = brt.length;
            this.maxLength = brt.maxLength;
            this.minLength = brt.minLength;
            this.fractionDigits = brt.fractionDigits;
            this.totalDigits = brt.totalDigits;
            this.maxInclusiveValue = brt.maxInclusiveValue;
            this.maxExclusiveValue = brt.maxExclusiveValue;
            this.minInclusiveValue = brt.minInclusiveValue;
            this.minExclusiveValue = brt.minExclusiveValue;
        }
        // Enumerations and patterns are not inherited. They are rebuilt only from this
        // restriction's own facets.
        this.patternStrings = null;
        this.enumerations = null;
        this.patterns = null;
        String msg = null;
        List<String> patVal = null;
        List<String> enumVal = null;
        // Bit mask of the facet weights already applied, used to detect duplicates.
        int defined = 0;
        for (int xi = 0; xi < this.facets.size(); xi++) {
            LabeledOption facetBase = this.facets.get(xi) instanceof LabeledOption ? (LabeledOption) this.facets.get(xi) : null;
            if (facetBase != null) {
                boolean found = false;
                ConfigBase tmpDeriv = null;
                RestrictionType rt = this;
                // Climbs through base restrictions until the allowed facet set is known. A
                // built-in base accepts weights within mask 4095, and a list accepts weights
                // within mask 63, so a facet of weight 64 on a list is rejected. A base-type
                // derivation accepts only pattern and enumeration. The r == rt test stops a
                // restriction that points back to itself.
                while (true) {
                    // decide whether the facet is allowed for the kind of type this restriction derives from
                    TypeInfo baseDef = (rt.selector.getBaseDefinition() instanceof TypeInfo ? (TypeInfo) rt.selector.getBaseDefinition() : null);
                    if (baseDef != null) {
                        if ((facetBase.getDefaultWeight() & 4095) != 0) {
                            found = true;
                        }
                    } else if (rt.selector.getBaseDefinition() != null) {
                        if (((SimpleType) rt.selector.getBaseDefinition()).getDerivation() instanceof ConfigBase) {
                            tmpDeriv = ((SimpleType) rt.selector.getBaseDefinition()).getDerivation();
                        } else {
                            tmpDeriv = null;
                        }
                        if (tmpDeriv != null) {
                            RestrictionType r = tmpDeriv instanceof RestrictionType ? (RestrictionType) tmpDeriv : null;
                            if (r == null || r == rt) {
                                ListSpec ls = tmpDeriv instanceof ListSpec ? (ListSpec) tmpDeriv : null;
                                if (ls != null) {
                                    if ((facetBase.getDefaultWeight() & 63) != 0) {
                                        found = true;
                                    }
                                } else if (((Object) tmpDeriv instanceof BaseTypeInfo ? (BaseTypeInfo) (Object) tmpDeriv : null) != null
                                        && ((facetBase instanceof AnnotationElement) || (facetBase instanceof ParsedValueElement))) {
                                    found = true;
                                }
                            } else {
                                rt = r;
                                continue;
                            }
                        }
                    } else {
                        // A restriction with no base definition accepts no facet.
                        found = false;
                    }
                    if (!found) {
                        msg = facetBase.getClass().getSimpleName() + ". type=" + facetBase.getDefaultWeight() + " is not a valid facet for this type";
                        break;
                    }
                    // Enumeration and pattern facets may repeat. They are collected before the
                    // duplicate check and set no bit in defined.
                    ParsedValueElement ee = facets.get(xi) instanceof ParsedValueElement ? (ParsedValueElement) facets.get(xi) : null;
                    if (ee != null) {
                        if (enumVal == null) {
                            enumVal = new ArrayList<>();
                        }
                        enumVal.add(ee.getValue());
                        break;
                    }
                    AnnotationElement ae2 = facets.get(xi) instanceof AnnotationElement ? (AnnotationElement) facets.get(xi) : null;
                    if (ae2 != null) {
                        if (patVal == null) {
                            patVal = new ArrayList<>();
                        }
                        patVal.add(ae2.getValue());
                        break;
                    } else if ((facetBase.getDefaultWeight() & defined) != 0) {
                        msg = "This is a duplicate '" + facetBase.getDefaultWeight() + "' facet.";
                        break;
                    } else {
                        defined |= facetBase.getDefaultWeight();
                        if (facetBase instanceof ValueElement) {
                            ValueElement ea = (ValueElement) facetBase;
                            if ((defined & 6) == 0) {
                                try {
                                    this.length = Integer.valueOf(Integer.parseInt(ea.getValue().trim()));
                                    // A negative length is only recorded as a message. The parsed
                                    // value stays in length.
                                    if (this.length.intValue() < 0) {
                                        msg = "The value '" + this.length + "' is an invalid length";
                                    }
                                } catch (NumberFormatException ex) {
                                    msg = "The value '" + ea.getValue() + "' is an invalid length facet specification, " + ex.getMessage();
                                }
                            }
                        } else {
                            if (facetBase instanceof MaxLengthElement) {
                                MaxLengthElement ea2 = (MaxLengthElement) facetBase;
                                if ((defined & 1) == 0) {
                                    try {
                                        Integer len = Integer.valueOf(Integer.parseInt(ea2.getValue().trim()));
                                        if ((this.fixedFacets & 4) != 0 && !len.equals(this.maxLength)) {
                                            StringUtils4.reportError("The value '{0}' is not the same as the fixed value '{1}' on the base type", ea2.getValue().trim(), this.maxLength);
                                        }
                                        // maxLength may only shrink. With base 10, a value of 5 is
                                        // accepted and 20 is reported while 10 is kept. An unset
                                        // or zero base accepts any value.
                                        if (this.maxLength.intValue() <= 0 || len.intValue() <= this.maxLength.intValue()) {
                                            this.maxLength = len;
                                        } else {
                                            StringUtils4.reportError("The value '{0}' is not a valid restriction of the value '{1}' on the base maxLength facet", ea2.getValue().trim(), this.maxLength);
                                        }
                                        if (this.maxLength.intValue() < 0) {
                                            msg = "The value '" + this.maxLength + "' is an invalid maxLength";
                                        }
                                        if (this.minLength.intValue() >= 0) {
                                            this.minLength.intValue();
                                            this.maxLength.intValue();
                                        }
                                    } catch (NumberFormatException ex2) {
                                        msg = "The value '" + ea2.getValue() + "' is an invalid maxLength facet specification";
                                    }
                                }
                            } else {
                                if (facetBase instanceof FacetParser) {
                                    FacetParser ea3 = (FacetParser) facetBase;
                                    try {
                                        // minLength is processed only when no length facet has set
                                        // length to a non-negative value.
                                        if (this.length.intValue() < 0) {
                                            Integer len2 = Integer.valueOf(Integer.parseInt(ea3.getValue().trim()));
                                            if ((this.fixedFacets & 2) != 0 && !len2.equals(this.minLength)) {
                                                StringUtils4.reportError("The value '{0}' is not the same as the fixed value '{1}' on the base type", ea3.getValue().trim(), this.minLength);
                                            }
                                            // minLength may only grow. With base 3, a value of 2
                                            // is reported and 3 is kept. An unset base (-1)
                                            // accepts any non-negative value.
                                            if (len2.intValue() < this.minLength.intValue()) {
                                                StringUtils4.reportError("The value '{0}' is not a valid restriction of the value '{1}' on the base minLength facet", ea3.getValue().trim(), this.minLength);
                                            } else {
                                                this.minLength = len2;
                                            }
                                            if (this.minLength.intValue() < 0) {
                                                msg = "The value '" + this.minLength + "' is an invalid minLength";
                                            }
                                            if (this.maxLength.intValue() >= 0) {
                                                this.minLength.intValue();
                                                this.maxLength.intValue();
                                            }
                                        }
                                    } catch (NumberFormatException ex3) {
                                        msg = "The value '" + ea3.getValue() + "' is an invalid minLength facet specification";
                                    }
                                } else if (facetBase instanceof ElementDefinitionParser) {
                                    // Each bound is parsed against the base type by validateFacet.
                                    // It replaces the inherited bound, or becomes null when
                                    // parsing fails.
                                    this.minInclusiveValue = validateFacet((ElementDefinitionParser) facetBase, this.minInclusiveValue);
                                } else if (facetBase instanceof XmlElementReader) {
                                    this.maxInclusiveValue = validateFacet((XmlElementReader) facetBase, this.maxInclusiveValue);
                                } else if (facetBase instanceof AnnotationParser) {
                                    this.minExclusiveValue = validateFacet((AnnotationParser) facetBase, this.minExclusiveValue);
                                } else if (facetBase instanceof AnnotatedElement) {
                                    this.maxExclusiveValue = validateFacet((AnnotatedElement) facetBase, this.maxExclusiveValue);
                                } else if (facetBase instanceof FlaggedElementDef) {
                                    FlaggedElementDef fractionDigits2 = (FlaggedElementDef) facetBase;
                                    try {
                                        Integer fdval = Integer.valueOf(Integer.parseInt(fractionDigits2.getValue().trim()));
                                        if (fdval.intValue() < 0) {
                                            StringUtils4.reportError("The value '{0}' is an invalid fractionDigits value", fdval);
                                        }
                                        // A value above the base fractionDigits is reported. With
                                        // base 2 and value 4, the error is raised, and 4 is still
                                        // assigned on the next statement.
                                        if (this.fractionDigits.intValue() >= 0 && fdval.intValue() > this.fractionDigits.intValue()) {
                                            StringUtils4.reportError("The value '{0}' is not a valid restriction of the base fractionDigits facet '{1}'", fdval, this.fractionDigits);
                                        }
                                        this.fractionDigits = fdval;
                                    } catch (NumberFormatException ex4) {
                                        StringUtils4.reportError("The value '{0}' is an invalid fractionDigits facet specification", fractionDigits2.getValue().trim());
                                    }
                                } else if (facetBase instanceof FixedValueDecl) {
                                    FixedValueDecl totalDigits2 = (FixedValueDecl) facetBase;
                                    try {
                                        Integer fdval2 = Integer.valueOf(Integer.parseInt(totalDigits2.getValue().trim()));
                                        if (fdval2.intValue() <= 0) {
                                            StringUtils4.reportError("The value '{0}' is an invalid totalDigits value", fdval2);
                                        }
                                        // Only a positive base totalDigits limits the new value.
                                        // The base's -1 (unset) leaves any value allowed here.
                                        if (this.totalDigits.intValue() > 0 && fdval2.intValue() > this.totalDigits.intValue()) {
                                            StringUtils4.reportError("The value '{0}' is not a valid restriction of the base totalDigits facet '{1}'", fdval2, this.totalDigits);
                                        }
                                        this.totalDigits = fdval2;
                                    } catch (NumberFormatException ex5) {
                                        StringUtils4.reportError("The value '{0}' is an invalid totalDigits facet specification", totalDigits2.getValue().trim());
                                    }
                                }
                            }
                        }
                        // A fixed facet adds its weight to fixedFacets, and restrictions derived
                        // from this one copy that mask in their own flush.
                        if (facetBase.isFixed()) {
                            this.fixedFacets = facetBase.getDefaultWeight() | this.fixedFacets;
                        }
                        break;
                    }
                }
                // At most one message is reported per facet, and it is cleared so it does not
                // carry over to the next facet.
                if (msg != null) {
                    StringUtils4.reportError("{0}", msg);
                    msg = null;
                }
            }
        }
        // Enumeration values are kept in facet order.
        if (enumVal != null) {
            this.enumerations = enumVal.toArray(new String[enumVal.size()]);
        }
        if (patVal != null) {
            this.patternStrings = patVal.toArray(new String[patVal.size()]);
            // patterns runs parallel to patternStrings. An entry stays null when its expression
            // fails to compile.
            this.patterns = new RegexPattern[patVal.size()];
            int p = 0;
            while (this.patternStrings != null && p < this.patternStrings.length) {
                try {
                    // replace the XML name escapes \i, \I, \c and \C with character classes
                    String s = this.patternStrings[p];
                    int lastIndex = 0;
                    StringBuilder sb = null;
                    // Only a backslash followed by i, I, c or C is replaced. Other escapes such as
                    // \d are copied as they are, and a trailing lone backslash is left unchanged.
                    for (int i2 = 0; i2 < s.length(); i2++) {
                        if (s.charAt(i2) == '\\' && s.length() > i2 + 1) {
                            String nr = null;
                            char nc = s.charAt(i2 + 1);
                            if (nc != 'i') {
                                if (nc != 'c') {
                                    switch (nc) {
                                        case 'C':
                                            nr = "[^\\p{L}\\p{N}_\\.\\-:]";
                                            break;
                                        case 'I':
                                            nr = "[^\\p{L}_]";
                                            break;
                                    }
                                } else {
                                    nr = "[\\p{L}\\p{N}_\\.\\-:]";
                                }
                            } else {
                                nr = "[\\p{L}_]";
                            }
                            if (nr != null) {
                                if (sb == null) {
                                    sb = new StringBuilder();
                                }
                                // Copies the text between the previous replaced escape and this
                                // one. lastIndex then skips both characters of the escape.
                                sb.append(s, lastIndex, i2);
                                sb.append(nr);
                                lastIndex = i2 + 2;
                            }
                        }
                    }
                    if (sb != null) {
                        // For example, "\i\c*" becomes "[\p{L}_][\p{L}\p{N}_\.\-:]*" once the tail
                        // after the last escape is appended.
                        s = sb.append(s, lastIndex, s.length()).toString();
                    }
                    // The ^ and $ anchors make the pattern match the whole value, so "ab" becomes
                    // "^ab$".
                    this.patterns[p] = new RegexPattern("^" + s + "$");
                } catch (Exception re) {
                    String str = "Invalid regular expression pattern was specified." + re.getMessage();
                }
                p++;
            }
        }
        // Records the scope's target on this restriction after all facets have been processed.
        this.target = scope.target;
        return this.errorCount;
    }
}
