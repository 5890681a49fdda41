/*
 * Models XML Schema simple types. A static block builds the built-in XMLSchema and XPath
 * datatypes, and parseSimpleType reads a simpleType element from a stream. write and then flush
 * turn a parsed type into a resolved one against a Schema context. The derivation field holds the
 * restriction, list or union spec: write records its kind in derivationDepth and adds up the
 * spec's errors, and flush resolves the base type, value space and variety from it. flush reads
 * the derivationDepth that write sets. isDerivedFrom then walks baseType links and union members,
 * using the resolved final flags and derivationDepth.
 */
package app.codec;

import java.util.List;

public final class SimpleType extends XmlTypeDefinition{
    /**
     * Private list type whose item type is given only by the XMLSchema anyURI name. Its variety is
     * set straight to 8, and it has no base or qualified name.
     */
    private static SimpleType anyUriHolder;
    public static final SimpleType anySimpleType;
    public static final SimpleType stringType;
    public static final SimpleType booleanType;
    public static final SimpleType decimalType;
    public static final SimpleType floatType;
    public static final SimpleType doubleType;
    public static final SimpleType durationType;
    public static final SimpleType dateTimeType;
    public static final SimpleType timeType;
    public static final SimpleType dateType;
    public static final SimpleType gYearMonthType;
    public static final SimpleType gYearType;
    public static final SimpleType gMonthDayType;
    public static final SimpleType gDayType;
    public static final SimpleType gMonthType;
    public static final SimpleType hexBinaryType;
    public static final SimpleType base64BinaryType;
    public static final SimpleType anyUriType;
    public static final SimpleType qNameType;
    public static final SimpleType notationType;
    public static final SimpleType normalizedStringType;
    public static final SimpleType tokenType;
    public static final SimpleType languageType;
    public static final SimpleType nmTokenType;
    public static final SimpleType nameType;
    public static final SimpleType ncNameType;
    public static final SimpleType idType;
    public static final SimpleType idRefType;
    public static final SimpleType entityType;
    public static final SimpleType integerType;
    public static final SimpleType nonPositiveIntegerType;
    public static final SimpleType negativeIntegerType;
    public static final SimpleType longType;
    public static final SimpleType intType;
    public static final SimpleType shortType;
    public static final SimpleType byteType;
    public static final SimpleType nonNegativeIntegerType;
    public static final SimpleType unsignedLongType;
    public static final SimpleType unsignedIntType;
    public static final SimpleType unsignedShortType;
    public static final SimpleType unsignedByteType;
    public static final SimpleType positiveIntegerType;
    public static final SimpleType anyAtomicType;
    public static final SimpleType untypedAtomicType;
    public static final SimpleType dayTimeDurationType;
    public static final SimpleType yearMonthDurationType;
    public static final SimpleType idRefListType;
    public static final SimpleType entityListType;
    public static final SimpleType nmTokensType;

    static {
        anyUriHolder = new  SimpleType();
        ListSpec owner = new ListSpec();
        owner.setItemTypeName(new PdfName("anyURI", "http://www.w3.org/2001/XMLSchema"));
        anyUriHolder.derivation = owner;
        anyUriHolder.baseType = null;
        anyUriHolder.variety2 = 8;

        // Each built-in names its base by local name, and every base named here is created earlier
        // in this block. The base is looked up in the namespace that the fourth argument picks,
        // while the third argument places the new type itself in the XPath datatypes namespace.
        anySimpleType = createBuiltin("anySimpleType", null, false, false);
        stringType = createBuiltin("string", "anySimpleType", false, false);
        booleanType = createBuiltin("boolean", "anySimpleType", false, false);
        decimalType = createBuiltin("decimal", "anySimpleType", false, false);
        floatType = createBuiltin("float", "anySimpleType", false, false);
        doubleType = createBuiltin("double", "anySimpleType", false, false);
        durationType = createBuiltin("duration", "anySimpleType", false, false);
        dateTimeType = createBuiltin("dateTime", "anySimpleType", false, false);
        timeType = createBuiltin("time", "anySimpleType", false, false);
        dateType = createBuiltin("date", "anySimpleType", false, false);
        gYearMonthType = createBuiltin("gYearMonth", "anySimpleType", false, false);
        gYearType = createBuiltin("gYear", "anySimpleType", false, false);
        gMonthDayType = createBuiltin("gMonthDay", "anySimpleType", false, false);
        gDayType = createBuiltin("gDay", "anySimpleType", false, false);
        gMonthType = createBuiltin("gMonth", "anySimpleType", false, false);
        hexBinaryType = createBuiltin("hexBinary", "anySimpleType", false, false);
        base64BinaryType = createBuiltin("base64Binary", "anySimpleType", false, false);
        anyUriType = createBuiltin("anyURI", "anySimpleType", false, false);
        qNameType = createBuiltin("QName", "anySimpleType", false, false);
        notationType = createBuiltin("NOTATION", "anySimpleType", false, false);
        normalizedStringType = createBuiltin("normalizedString", "string", false, false);
        tokenType = createBuiltin("token", "normalizedString", false, false);
        languageType = createBuiltin("language", "token", false, false);
        nmTokenType = createBuiltin("NMTOKEN", "token", false, false);
        nameType = createBuiltin("Name", "token", false, false);
        ncNameType = createBuiltin("NCName", "Name", false, false);
        idType = createBuiltin("ID", "NCName", false, false);
        idRefType = createBuiltin("IDREF", "NCName", false, false);
        entityType = createBuiltin("ENTITY", "NCName", false, false);
        integerType = createBuiltin("integer", "decimal", false, false);
        nonPositiveIntegerType = createBuiltin("nonPositiveInteger", "integer", false, false);
        negativeIntegerType = createBuiltin("negativeInteger", "nonPositiveInteger", false, false);
        longType = createBuiltin("long", "integer", false, false);
        intType = createBuiltin("int", "long", false, false);
        shortType = createBuiltin("short", "int", false, false);
        byteType = createBuiltin("byte", "short", false, false);
        nonNegativeIntegerType = createBuiltin("nonNegativeInteger", "integer", false, false);
        unsignedLongType = createBuiltin("unsignedLong", "nonNegativeInteger", false, false);
        unsignedIntType = createBuiltin("unsignedInt", "unsignedLong", false, false);
        unsignedShortType = createBuiltin("unsignedShort", "unsignedInt", false, false);
        unsignedByteType = createBuiltin("unsignedByte", "unsignedShort", false, false);
        positiveIntegerType = createBuiltin("positiveInteger", "nonNegativeInteger", false, false);
        anyAtomicType = createBuiltin("anyAtomicType", "anySimpleType", true, false);
        untypedAtomicType = createBuiltin("untypedAtomic", "anyAtomicType", true, true);
        dayTimeDurationType = createBuiltin("dayTimeDuration", "duration", true, false);
        yearMonthDurationType = createBuiltin("yearMonthDuration", "duration", true, false);
        // The three list built-ins hold their item type as the built-in object itself rather than
        // as a name, and no qualified name or base type is set for them here.
        idRefListType = new SimpleType();
        ListSpec idRefListSpec = new ListSpec();
        idRefListSpec.setItemType(idRefType);
        idRefListType.derivation = idRefListSpec;
        entityListType = new SimpleType();
        ListSpec entityListSpec = new ListSpec();
        entityListSpec.setItemType(entityType);
        entityListType.derivation = entityListSpec;
        nmTokensType = new SimpleType();
        ListSpec tokenListSpec = new ListSpec();
        tokenListSpec.setItemType(nmTokenType);
        nmTokensType.derivation = tokenListSpec;
    }

    /**
     * Restriction, list or union spec read by parseSimpleType; write chooses derivationDepth from
     * its runtime class.
     */
    private ConfigBase derivation;
    /**
     * Set by flush from derivationDepth, except that a restriction copies its simple base's value,
     * so restricting a base whose variety is 8 also gives 8.
     */
    private int variety2;
    /**
     * True until disableDefaults; it selects which branch write uses for the label and the final
     * flags.
     */
    private boolean canDefault = true;

    /**
     * Reads a simpleType element. The state goes 1 = nothing read, 2 = annotation read, 3 =
     * restriction, list or union read. An annotation counts only before the derivation. Any later
     * child element, an unknown child, or reaching an end element ends the parse. On an exception the
     * partly filled type is returned.
     */
    static SimpleType parseSimpleType(XmlStreamReader reader) {
        SimpleType simpleType = new SimpleType();

        try {
            String name;
            String value;
            int i;
            // Unrecognised attributes are kept through putOnce rather than dropped, and the final
            // attribute goes through SchemaUtil.parseBlockFlags.
            for(i = 0; i < reader.getAttributeCount(); ++i) {
                name = reader.getAttributeName(i);
                value = reader.getAttributeValue(i);
                if ("final".equals(name)) {
                    simpleType.setFinalFlags(SchemaUtil.parseBlockFlags(value));
                } else if ("id".equals(name)) {
                    simpleType.setName(value);
                } else if ("name".equals(name)) {
                    simpleType.setLabel(value);
                } else {
                    simpleType.putOnce(name, value);
                }
            }

            // The attribute counter is reused as the parse state described above, starting at 1.
            i = 1;

            while(reader.hasNext()) {
                reader.next();
                switch(reader.getEventType()) {
                case 1:
                    // A first annotation moves the state to 2. A second annotation finds the state
                    // at 2, is not restriction, list or union, and so returns the type at once.
                    if (i <= 1 && "annotation".equals(reader.getLocalName())) {
                        simpleType.setHandler(AnnotationItem.parseAnnotation(reader));
                        i = 2;
                    } else {
                        // A derivation read after an annotation is still accepted at state 2, but
                        // after one derivation the state is 3, so the next start element returns
                        // without being read.
                        if (i > 2) {
                            return simpleType;
                        }

                        if ("restriction".equals(reader.getLocalName())) {
                            simpleType.derivation = RestrictionType.parse(reader);
                        } else if ("list".equals(reader.getLocalName())) {
                            simpleType.derivation = ListSpec.parse(reader);
                        } else {
                            if (!"union".equals(reader.getLocalName())) {
                                return simpleType;
                            }

                            simpleType.derivation = UnionSpec.parse(reader);
                        }

                        i = 3;
                    }
                    break;
                case 2:
                    return simpleType;
                }
            }
        } catch (Exception e) {
            // The exception is printed, not rethrown.
            e.printStackTrace();
        }

        return simpleType;
    }

    /**
     * The shared TypeInfo instance. isDerivedFrom treats it as an ancestor of every simple type,
     * and lists and unions take it as their value space.
     */
    public static TypeInfo getFieldType() {
        return TypeInfo.getInstance();
    }

    /**
     * The type's namespace follows xpathType and the base's follows xpathBase, each choosing
     * between the XPath datatypes URI and the XMLSchema URI. For example, untypedAtomic passes
     * true twice, so both it and its base anyAtomicType are XPath names. dayTimeDuration passes
     * true then false, so it finds its base duration under XMLSchema. A null baseName leaves
     * baseType unset, as for anySimpleType.
     */
    private static SimpleType createBuiltin(String localName, String baseName, boolean xpathType, boolean xpathBase) {
        String baseNamespace = "http://www.w3.org/2003/11/xpath-datatypes";
        String namespace = xpathType ? "http://www.w3.org/2003/11/xpath-datatypes" : "http://www.w3.org/2001/XMLSchema";
        if (!xpathBase) {
            baseNamespace = "http://www.w3.org/2001/XMLSchema";
        }

        SimpleType type = new SimpleType();
        type.qname = new PdfName(localName, namespace);
        if (baseName != null) {
            type.baseType = XmlTypeDefinition.builtinTypeOf(new PdfName(baseName, baseNamespace));
        }

        // The value space is looked up by qualified name, so qname has to be assigned before this
        // line.
        type.valueSpace = BaseTypeInfo.lookup(type.getQualifiedName());
        return type;
    }

    @Override
    public final int write(Schema context) {
        // Once written for this context kind, the type reports 0 so its errors are not counted twice.
        if (this.getKind() == context.getKind()) {
            return 0;
        } else {
            // The error count restarts from zero and then grows by whatever the derivation writes.
            this.errorCount = 0;
            // While defaults are enabled, the label becomes the qualified name without checking
            // and no resolved final is set. After disableDefaults, the label must pass
            // XmlCharUtil.isValidName and the final flags are resolved below.
            if (this.canDefault) {
                if (this.getLabel() != null) {
                    this.qname = new PdfName(this.getLabel(), "");
                }

                this.getFinalFlags();
            } else {
                if (this.getLabel() != null && XmlCharUtil.isValidName(this.getLabel())) {
                    this.qname = new PdfName(this.getLabel(), "");
                }

                // A value of 255 is kept, and exactly 4, 8 or 16 is copied; anything else takes
                // the context default. That default is kept if 255, mapped to 0 if 256, and
                // otherwise masked with 30, so a default of 7 gives 6. A combined value such as 12
                // matches none of the three and so takes the context default.
                if (this.getFinalFlags() == 255) {
                    this.setResolvedFinal(255);
                } else if (this.getFinalFlags() != 8 && this.getFinalFlags() != 16 && this.getFinalFlags() != 4) {
                    switch(context.getDefaultFlags()) {
                    case 255:
                        this.setResolvedFinal(255);
                        break;
                    case 256:
                        this.setResolvedFinal(0);
                        break;
                    default:
                        this.setResolvedFinal(context.getDefaultFlags() & 30);
                    }
                } else {
                    this.setResolvedFinal(this.getFinalFlags());
                }
            }

            // The type goes into the context's component map under the value read from the id
            // attribute.
            SchemaUtil.registerId(this.getName(), this, context.getComponentMap());
            // The derivation's selector is pointed at this type before the derivation writes.
            if (this.derivation != null) {
                this.derivation.selector = this;
            }

            // derivationDepth records the kind as 4, 8 or 16. isDerivedFrom masks it with the
            // other type's final flags, and flush turns it into variety2. With no derivation,
            // nothing is set here and the count stays 0.
            if (this.derivation != null) {
                if (this.derivation instanceof RestrictionType) {
                    this.derivationDepth = 4;
                    this.errorCount += ((RestrictionType)this.derivation).write(context);
                } else if (this.derivation instanceof ListSpec) {
                    this.derivationDepth = 8;
                    this.errorCount += ((ListSpec)this.derivation).write(context);
                } else if (this.derivation instanceof UnionSpec) {
                    this.derivationDepth = 16;
                    this.errorCount += ((UnionSpec)this.derivation).write(context);
                }
            }

            // The kind is stored only after the derivation has written, so a repeat call for this
            // context kind takes the early return.
            this.setKind(context.getKind());
            return this.errorCount;
        }
    }

    // The member checks below are evaluated but not enforced.
    final void checkMemberTypes(Object base, List<PdfWriterBase> facets) {
        XmlTypeDefinition baseSimple = base instanceof SimpleType ? (SimpleType)base : null;
        switch(this.variety2) {
        case 4:
            if (baseSimple != null) {
                int depth = baseSimple.derivationDepth;
            }
            if (baseSimple != null && (baseSimple.getResolvedFinal() & 4) != 0) {
            }
            break;
        case 8:
            if (facets != null) {
                for(PdfWriterBase facet : facets) {
                    if (!(facet instanceof ValueElement) && !(facet instanceof ElementParser2) && !(facet instanceof FacetParser) && !(facet instanceof ParsedValueElement)) {
                        boolean isAnnotation = facet instanceof AnnotationElement;
                    }
                }
            }
            break;
        case 16:
            if (facets != null) {
                for(PdfWriterBase facet : facets) {
                    if (!(facet instanceof ParsedValueElement)) {
                        boolean isAnnotation = facet instanceof AnnotationElement;
                    }
                }
            }
            break;
        }
    }

    /**
     * Has to run before write for this context kind, because a later write returns early and never
     * reaches the stricter branch.
     */
    public final void disableDefaults() {
        this.canDefault = false;
    }

    /**
     * Returns true when other is this type, the TypeInfo instance, or anyType. Any other argument
     * must be a SimpleType or null, because it is cast.
     */
    final boolean isDerivedFrom(Object other, Schema context, boolean strict) throws ReaderStateException {
        // The three identity cases skip straight to the final return of true.
        if (this != other && other != TypeInfo.getInstance() && other != ComplexType.getAnyType()) {
            SimpleType otherType = (SimpleType)other;
            // other forbids the kind of derivation this type uses. For example, final flags 8 against
            // a list with depth 8 gives a nonzero result.
            if (otherType != null && (otherType.getResolvedFinal() & this.derivationDepth) != 0) {
                return false;
            }

            // If this type's base or value space is other itself, the method also falls through to
            // true.
            XmlTypeDefinition base = this.baseType;
            if (base != other && this.valueSpace != other) {
                SimpleType baseSimple = (SimpleType)base;
                // Otherwise the base chain is walked upward; for example int reaches decimal
                // through long and integer.
                if (baseSimple != null && baseSimple.isDerivedFrom(other, context, false)) {
                    return true;
                }

                if ((this.variety2 != 8 && this.variety2 != 16) || other != TypeInfo.getInstance()) {
                    // A union other is matched when this type derives from any one of its member
                    // types, each checked by the same rules.
                    if (otherType != null && otherType.variety2 == 16) {
                        Object[] members = ((UnionSpec)otherType.derivation).getMemberTypes().toArray();

                        for(Object member : members) {
                            if (this.isDerivedFrom(member, context, false)) {
                                return true;
                            }
                        }
                    }

                    return false;
                }

                return true;
            }
        }

        return true;
    }

    @Override
    public final int flush(Schema context) throws Exception {
        // A type already resolved for this target returns its stored count. The resolving flag
        // makes a call that re-enters during this flush, for example through a cyclic reference,
        // return the current count instead of recursing.
        if (this.isResolvedIn(context.target)) {
            return this.errorCount;
        } else if (this.resolving) {
            return this.errorCount;
        } else {
            this.resolving = true;
            // A restriction gets its base from resolveBaseType: a SimpleType base supplies the
            // value space, and any other result is used as the value space directly. Lists, unions
            // and types with no derivation get the shared TypeInfo instance.
            if (this.derivation instanceof RestrictionType) {
                Object resolved = ((RestrictionType)this.derivation).resolveBaseType(context, false);
                this.baseType = resolved instanceof SimpleType ? (SimpleType)resolved : null;
                if (this.baseType != null) {
                    this.valueSpace = this.baseType.valueSpace;
                } else {
                    this.valueSpace = (BaseTypeInfo)resolved;
                }
            } else {
                this.valueSpace = TypeInfo.getInstance();
            }

            PdfWriterBase item = this.derivation;
            if (item != null) {
                // Errors from flushing the derivation add to the ones counted by write.
                this.errorCount += item.flush(context);
            }

            SimpleType simpleBase = this.baseType instanceof SimpleType ? (SimpleType)this.baseType : null;
            if (simpleBase != null) {
                // The base's value space is copied again after the derivation has flushed, so any
                // value space the base gained during that flush is picked up.
                this.valueSpace = simpleBase.valueSpace;
            }

            int sharedVariety = simpleBase == null ? 0 : simpleBase.getResolvedFinal() & this.derivationDepth;
            // A restriction with a simple base inherits that base's variety; otherwise the variety
            // is the depth itself, 8 for a list and 16 for a union.
            this.variety2 = this.derivationDepth == 4 && simpleBase != null ? simpleBase.variety2 : this.derivationDepth;
            RestrictionType restriction = this.derivation instanceof RestrictionType ? (RestrictionType)this.derivation : null;
            Object checkBase = this.baseType;
            // Without a base type, the facet check receives the value space instead.
            if (checkBase == null) {
                checkBase = this.valueSpace;
            }

            if (restriction != null) {
                this.checkMemberTypes(checkBase, restriction.getFacets());
            }

            ListSpec list = this.derivation instanceof ListSpec ? (ListSpec)this.derivation : null;
            if (list != null) {
                Object itemType = list.itemType;
                SimpleType itemSimple = itemType instanceof SimpleType ? (SimpleType)itemType : null;
                if (itemSimple != null) {
                    boolean nestedList = itemSimple.derivation instanceof ListSpec;
                }
            }

            this.resolving = false;
            // The guard is cleared and the context target is stored before the count is returned.
            this.target = context.target;
            return this.errorCount;
        }
    }

    /**
     * Returns the spec read by parseSimpleType, or null when no restriction, list or union child
     * was read.
     */
    public final ConfigBase getDerivation() {
        return this.derivation;
    }
}
