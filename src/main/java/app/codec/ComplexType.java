/*
 * Models an XML Schema complex type definition. read builds one from a complexType element. write
 * resolves the block and final masks and writes the child components, and flush derives the type's
 * final form. flush calls resolveBaseType, then resolveContentType, then deriveAttributes or plain
 * attribute processing. From these it gets the base type, the content type code, the effective
 * content particle, the attribute-use table and the attribute wildcard. The processedSchemaSet,
 * kind and target fields stop work from repeating for the same schema. The order inside flush
 * matters because resolveContentType sets the marker that makes resolveBaseType return early. A
 * single anyType instance, created lazily, is the base used when no other is given.
 */
package app.codec;

import java.util.Iterator;

public final class ComplexType extends XmlTypeDefinition
{
    /**
     * Set in the static initializer. deriveAttributes and resolveContentType compare baseTypeName
     * against it with ==, so only this exact instance counts as anyType there, not an equal name
     * built elsewhere.
     */
    static final PdfName ANY_TYPE_NAME;
    /**
     * Created on the first call to getAnyType and returned by every later call.
     */
    private static ComplexType anyType;
    /**
     * Effective attribute wildcard computed by flush. It comes from the type's own anyAttribute,
     * from the derivation's wildcard, or from the base type's wildcard.
     */
    private AnyAttributeDecl attributeWildcard;
    /**
     * The anyAttribute child as parsed by read, before any derivation is applied.
     */
    private AnyAttributeDecl anyAttribute;
    /**
     * The simpleContent or complexContent child. When null, the type's content model is the
     * particle field and its base becomes anyType.
     */
    private AbstractComponent content;
    /**
     * Content type code set by resolveContentType and deriveAttributes. In the code, 1 goes with
     * empty content, 2 with non-mixed particles, 3 with mixed ones, and 0 with simple content or
     * with an empty mixed type that has no content child.
     */
    private int contentType;
    /**
     * The group, all, choice or sequence child parsed when the type has no simpleContent or
     * complexContent.
     */
    private PdfWriterBase particle;
    /**
     * Block flags resolved in write from the block mask and the schema's blockDefault.
     */
    private int resolvedBlock;
    /**
     * Content particle before simplification. It is never left null: resolveContentType replaces a
     * null result with EMPTY_PARTICLE.
     */
    private PdfWriterBase explicitContent;
    /**
     * Simplified form of explicitContent. Identity comparison with EMPTY_PARTICLE on this field
     * decides empty-content cases in checkRestriction and resolveContentType.
     */
    private PdfWriterBase effectiveContent;
    /**
     * Schema kind last handled by resolveContentType. Both resolve methods return at once when it
     * equals the current schema kind.
     */
    private NodeKind processedSchemaSet;
    /**
     * Attribute uses keyed by qualified name. write clears it and flush rebuilds it, and derived
     * types copy entries from their base's registry.
     */
    private KeyedRegistry attributeUses;
    /**
     * The attribute and attributeGroup children, kept in document order.
     */
    private ComponentList attributeItems;
    private boolean mixed;
    /**
     * Snapshot of topLevel taken at the start of each write.
     */
    boolean wasTopLevel;
    /** The base type name from the content's restriction or extension. */
    private PdfName baseTypeName = PdfName.EMPTY;
    /** The type this one redefines, when it stands in a redefine. */
    Object definedBase;
    /** True for a type declared at the top level of its schema. */
    boolean topLevel;
    /** Derivations blocked (block attribute): a mask of 2 extension, 4 restriction; 255 all. */
    private int blockMask;
    /** Derivations that are final (final attribute), the same masks. */
    private int finalMask = 256;

    public final int getBlockMask() {
        return blockMask;
    }

    public final void setBlockMask(int mask) {
        blockMask = mask;
    }

    public final int getFinalMask() {
        return finalMask;
    }

    public final void setFinalMask(int mask) {
        finalMask = mask;
    }
    
    /**
     * A block mask of 256 marks the value as not given, so write falls back to the schema's
     * blockDefault. Both content fields start at the shared EMPTY_PARTICLE, which is created here
     * if no earlier instance exists, so identity tests against it hold from construction on.
     */
    public ComplexType() {
        super();
        this.attributeItems = new ComponentList();
        this.setBlockMask(256);
        this.attributeUses = new KeyedRegistry();
        if (PdfWriterBase.EMPTY_PARTICLE == null) {
            PdfWriterBase.EMPTY_PARTICLE = new PdfWriterBase.EmptyParticle();
        }
        this.explicitContent = PdfWriterBase.EMPTY_PARTICLE;
        this.effectiveContent = this.explicitContent;
    }
    
    /**
     * Looks up the base type named by the content's restriction or extension particle and picks
     * the derivation method. It must run before resolveContentType for a schema, because that
     * method sets processedSchemaSet and this guard would then skip the lookup.
     */
    private void resolveBaseType(final Schema schema) {
        if (this.processedSchemaSet == schema.getKind()) {
            return;
        }
        if (this.content != null) {
            PdfName name;
            if (this.content.getParticle() != null) {
                name = this.content.getParticle().getQname();
            }
            else {
                name = PdfName.EMPTY;
            }
            this.baseTypeName = name;
            // findType may give null; later steps treat a null baseType as an unresolved or
            // built-in base.
            this.baseType = schema.findType(name);
        }
        // A base with the same local value and namespace as this type is a self reference. For
        // example, a type T in namespace N with base T in N takes definedBase instead, provided
        // isEnabled holds and definedBase is set.
        if (this.isEnabled() && this.baseType != null && this.baseTypeName.getValue().equals(this.getQualifiedName().getValue()) && this.baseTypeName.getFallback().equals(this.getQualifiedName().getFallback())) {
            final XmlTypeDefinition xmlTypeDefinition = (XmlTypeDefinition)this.definedBase;
            if (xmlTypeDefinition != null) {
                this.baseType = xmlTypeDefinition;
            }
        }
        if (this.content != null && this.content.getParticle() != null) {
            // The value 2 is chosen when the particle reports isResolving, and 4 otherwise.
            // checkDerivation and deriveAttributes test these values as bits against
            // getResolvedFinal.
            this.derivationMethod = this.content.getParticle().isResolving() ? 2 : 4;
            return;
        }
        this.derivationMethod = 0;
    }
    
    /**
     * Checks this type as a restriction of complexType. Each attribute use must match a use in the
     * base or be admitted by the base wildcard. The own wildcard must then be a subset of the base
     * wildcard, and non-empty content is checked against the base content.
     */
    private void checkRestriction(final ComplexType complexType, final Schema schema) throws ReaderStateException {
        if (complexType == null) {
            return;
        }
        // When the base's resolved final flags contain bit 4, no restriction checks run at all.
        if ((complexType.getResolvedFinal() & 0x4) != 0x0) {
            return;
        }
        // Every value in attributeUses is cast to SchemaAttribute, so the registry must hold only
        // attribute uses.
        for (final PdfWriterBase item : this.attributeUses.values()) {
            final SchemaAttribute schemaAttribute = (SchemaAttribute)item;
            SchemaAttribute schemaAttribute2 = null;
            if (complexType.attributeUses.get(schemaAttribute.getQualifiedName()) instanceof SchemaAttribute) {
                schemaAttribute2 = (SchemaAttribute)complexType.attributeUses.get(schemaAttribute.getQualifiedName());
            }
            if (schemaAttribute2 != null) {
                // An error is counted unless the base use code is 1 or the derived use code is 3.
                if (schemaAttribute2.getEffectiveUse() != 1 && schemaAttribute.getEffectiveUse() != 3) {
                    this.errorCount++;
                    final String string = "Invalid attribute derivation by restriction was found for " + schemaAttribute.getQualifiedName() + " .";
                }
                SimpleType simpleTypeDecl = null;
                if (schemaAttribute.getRootType() instanceof SimpleType) {
                    simpleTypeDecl = (SimpleType)schemaAttribute.getRootType();
                }
                SimpleType simpleTypeDecl2 = null;
                if (schemaAttribute2.getRootType() instanceof SimpleType) {
                    simpleTypeDecl2 = (SimpleType)schemaAttribute2.getRootType();
                }
                // b stays true to report a type mismatch. A derived SimpleType hands the
                // comparison to checkMemberTypes and clears b. The else branch only runs when the
                // derived root type is not a SimpleType, so its condition reduces to the base root
                // type also not being one. A SimpleType base with a non-SimpleType derived type
                // therefore counts an error.
                boolean b = true;
                if (simpleTypeDecl != null) {
                    simpleTypeDecl.checkMemberTypes(simpleTypeDecl2, null);
                    b = false;
                }
                else if (simpleTypeDecl != null || simpleTypeDecl2 == null) {
                    final Class<?> class1 = schemaAttribute.getRootType().getClass();
                    final Class<?> class2 = schemaAttribute2.getRootType().getClass();
                    if (class1 == class2 || !class1.isInstance(class2)) {
                        b = false;
                    }
                }
                if (b) {
                    this.errorCount++;
                    final String string2 = "Invalid attribute derivation by restriction because of its type: " + schemaAttribute.getQualifiedName() + " .";
                }
                // Only a fixed value on the base attribute constrains; the derived one must equal
                // it, and a derived attribute without a fixed value does not.
                final String fixedValueString = schemaAttribute2.fixedValueString;
                if (fixedValueString != null && !fixedValueString.equals(schemaAttribute.fixedValueString)) {
                    this.errorCount++;
                    final String string3 = "Invalid attribute derivation by restriction because of its fixed value constraint: " + schemaAttribute.getQualifiedName() + " .";
                }
            }
            else {
                // An attribute with no matching base use is accepted in three cases: the base has
                // no wildcard, the base wildcard allows the attribute's namespace, or the schema
                // for that namespace is missing. For example, an attribute in namespace X against
                // a base wildcard that allows X passes.
                if (complexType.attributeWildcard == null || complexType.attributeWildcard.allowsNamespace(schemaAttribute.getQualifiedName().getFallback()) || schema.isMissingSchema(schemaAttribute.getQualifiedName().getFallback())) {
                    continue;
                }
                this.errorCount++;
                final String string4 = "Invalid attribute derivation by restriction was found for " + schemaAttribute.getQualifiedName() + " .";
            }
        }
        // Against anyType the wildcard is not checked.
        if (this.attributeWildcard != null && complexType != getAnyType() && complexType.attributeWildcard != null) {
            // A false result from intersectWith adds one error and true adds none.
            this.errorCount += this.attributeWildcard.intersectWith(complexType.attributeWildcard) ? 0 : 1;
        }
        // The anyType singleton skips every content comparison.
        if (this == getAnyType()) {
            return;
        }
        // With empty own content, the code returns early in two cases. If the content type is not
        // 1, it returns when the base is mixed with content that cannot be empty. If the content
        // type is 1, it returns when the base content is neither empty nor emptiable.
        if (this.effectiveContent == PdfWriterBase.EMPTY_PARTICLE) {
            if (this.contentType != 1) {
                if (complexType.contentType == 3 && !complexType.effectiveContent.isEmptiable()) {
                    return;
                }
            }
            else if (complexType.effectiveContent != PdfWriterBase.EMPTY_PARTICLE && !complexType.effectiveContent.isEmptiable()) {
                return;
            }
        }
        else if (complexType.effectiveContent != null) {
            // The result of applyRestriction is not counted here.
            this.effectiveContent.applyRestriction(complexType.effectiveContent);
        }
    }
    
    /**
     * Called from flush only when content is non-null, after resolveContentType. It sets
     * valueSpace and, for simple content, the content type, then builds attributeUses and
     * attributeWildcard according to the kind of derivation the content's particle holds.
     */
    private void deriveAttributes(final Schema schema) throws Exception {
        // Errors from flushing the content child are added before anything is derived from it.
        this.errorCount += this.content.flush(schema);
        final XmlTypeDefinition baseType = this.baseType;
        ComplexContentExtension complexContentExtension = null;
        // Each of the four locals is set only if the particle is an instance of that class. The
        // blocks below run once for each non-null local.
        if (this.content.getParticle() instanceof ComplexContentExtension) {
            complexContentExtension = (ComplexContentExtension)this.content.getParticle();
        }
        ComplexContentRestriction complexContentRestriction = null;
        if (this.content.getParticle() instanceof ComplexContentRestriction) {
            complexContentRestriction = (ComplexContentRestriction)this.content.getParticle();
        }
        SchemaExtension schemaExtension = null;
        if (this.content.getParticle() instanceof SchemaExtension) {
            schemaExtension = (SchemaExtension)this.content.getParticle();
        }
        SchemaRestriction simpleContentExtension = null;
        if (this.content.getParticle() instanceof SchemaRestriction) {
            simpleContentExtension = (SchemaRestriction)this.content.getParticle();
        }
        this.isCircular();
        // valueSpace comes from the base type if there is one, from the type factory for anyType,
        // or from BaseTypeInfo.fromName for a built-in name; otherwise it keeps its current value.
        if (baseType != null) {
            this.valueSpace = baseType.valueSpace;
        }
        else if (this.baseTypeName == ComplexType.ANY_TYPE_NAME) {
            this.valueSpace = SimpleType.getFieldType();
        }
        else if (SchemaUtil.isBuiltInType(this.baseTypeName)) {
            this.valueSpace = BaseTypeInfo.fromName(this.baseTypeName);
        }
        ComplexType complexType = null;
        if (baseType instanceof ComplexType) {
            complexType = (ComplexType)baseType;
        }
        SimpleType simpleTypeDecl = null;
        if (baseType instanceof SimpleType) {
            simpleTypeDecl = (SimpleType)baseType;
        }
        if (baseType != null) {
            final int n = baseType.getResolvedFinal() & this.derivationMethod;
        }
        // A SimpleType base reached by restriction (method 4) returns here, leaving attributeUses
        // as write cleared it.
        if (simpleTypeDecl != null && this.derivationMethod == 4) {
            return;
        }
        // Neither complex-content form applies, so this is simple content and contentType becomes
        // 0.
        if (complexContentExtension == null && complexContentRestriction == null) {
            this.contentType = 0;
            if (this.baseTypeName == ComplexType.ANY_TYPE_NAME) {
                complexType = getAnyType();
            }
            if (complexType != null && complexType.contentType != 0) {
                final String string = "Base schema complex type of a simple content must be simple content type. Base type is " + this.baseTypeName;
            }
            else if (schemaExtension == null && simpleTypeDecl != null && !this.baseTypeName.getFallback().equals("http://www.w3.org/2001/XMLSchema")) {
                final String string = "If a simple content is not an extension, base schema type must be complex type. Base type is " + this.baseTypeName;
            }
            else if (!SchemaUtil.isBuiltInType(this.baseTypeName) && baseType == null && !schema.isMissingSchema(this.baseTypeName.getFallback())) {
                final String string2 = "Referenced base schema type " + this.baseTypeName + " was not found in the corresponding schema.";
            }
            if (complexType != null && complexType.contentType != 0 && simpleContentExtension != null && complexType.contentType == 3 && complexType.particle != null && complexType.particle.isEmptiable()) {
                simpleContentExtension.getBaseType();
            }
        }
        else if (this.baseTypeName == ComplexType.ANY_TYPE_NAME) {
            complexType = getAnyType();
        }
        else if (!SchemaUtil.isBuiltInType(this.baseTypeName) && complexType == null && !schema.isMissingSchema((this.baseTypeName != null) ? this.baseTypeName.getFallback() : null)) {
            final String string3 = "Referenced base schema type " + this.baseTypeName + " was not complex type or not found in the corresponding schema.";
        }
        AnyAttributeDecl anyAttributeDecl = null;
        AnyAttributeDecl anyAttributeDecl2 = null;
        // For complex content extension, the base uses are registered first and then
        // processAttributes adds the type's own attributes to the same registry. The wildcard goes
        // in a one-element array so processAttributes can replace it, and it is read back from
        // that array afterwards.
        if (complexContentExtension != null) {
            anyAttributeDecl = complexContentExtension.getWildcard();
            if (complexType != null) {
                for (final PdfWriterBase item : complexType.attributeUses.values()) {
                    final SchemaAttribute schemaAttribute = (SchemaAttribute)item;
                    SchemaUtil.registerNamedItem(this.attributeUses, schemaAttribute, schemaAttribute.getQualifiedName());
                }
                anyAttributeDecl2 = complexType.attributeWildcard;
            }
            final AnyAttributeDecl[] wildcards = { this.attributeWildcard };
            this.errorCount += SchemaUtil.processAttributes(this.attributeUses, schema, complexContentExtension.getAttributes(), complexContentExtension.getWildcard(), wildcards, null, true);
            this.attributeWildcard = wildcards[0];
            // Only a complex base is checked with checkExtension. A simple base gets no such
            // check.
            if (complexType != null) {
                this.checkExtension(complexType);
            }
            else if (simpleTypeDecl != null) {
                if (simpleTypeDecl != null) {
                    final int n2 = simpleTypeDecl.getResolvedFinal() & 0x2;
                }
                if (((Object)simpleTypeDecl instanceof BaseTypeInfo ? (BaseTypeInfo)(Object)simpleTypeDecl : null) == null) {
                    final BaseTypeInfo baseValueSpace = simpleTypeDecl.valueSpace;
                }
                final BaseTypeInfo ownValueSpace = this.valueSpace;
            }
        }
        // Simple content extension processes its own attributes before registering the base uses,
        // which is the reverse of the complex extension order above.
        if (schemaExtension != null) {
            final AnyAttributeDecl[] wildcards2 = { this.attributeWildcard };
            this.errorCount += SchemaUtil.processAttributes(this.attributeUses, schema, schemaExtension.getAttributes(), schemaExtension.getAttributeWildcard(), wildcards2, null, true);
            this.attributeWildcard = wildcards2[0];
            anyAttributeDecl = schemaExtension.getAttributeWildcard();
            if (complexType != null) {
                anyAttributeDecl2 = complexType.attributeWildcard;
                for (final PdfWriterBase item2 : complexType.attributeUses.values()) {
                    final SchemaAttribute schemaAttribute2 = (SchemaAttribute)item2;
                    SchemaUtil.registerNamedItem(this.attributeUses, schemaAttribute2, schemaAttribute2.getQualifiedName());
                }
            }
            if (anyAttributeDecl2 != null && anyAttributeDecl != null) {
                // The intersection result is not added to errorCount here, unlike the
                // simple-content restriction branch.
                anyAttributeDecl.intersectWith(anyAttributeDecl2);
            }
        }
        // Simple content restriction sets content type 2 and starts from the restriction's
        // anyAttribute as the type's wildcard.
        if (simpleContentExtension != null) {
            this.contentType = 2;
            this.attributeWildcard = simpleContentExtension.getAnyAttribute();
            // The own wildcard must be a subset of the base wildcard; this is checked before the own
            // attributes are processed.
            final AnyAttributeDecl ownWildcard = this.attributeWildcard;
            anyAttributeDecl = ownWildcard;
            if (complexType != null) {
                anyAttributeDecl2 = complexType.attributeWildcard;
            }
            if (anyAttributeDecl2 != null && ownWildcard != null) {
                this.errorCount += ownWildcard.intersectWith(anyAttributeDecl2) ? 0 : 1;
            }
            final AnyAttributeDecl[] wildcards3 = { this.attributeWildcard };
            this.errorCount += SchemaUtil.processAttributes(this.attributeUses, schema, simpleContentExtension.getAttributes(), simpleContentExtension.getAnyAttribute(), wildcards3, null, false);
            this.attributeWildcard = wildcards3[0];
            // Base uses are copied only under names that have no own use, so a restricting
            // attribute keeps its own declaration.
            if (complexType != null) {
                for (final PdfWriterBase item3 : complexType.attributeUses.values()) {
                    final SchemaAttribute schemaAttribute3 = (SchemaAttribute)item3;
                    if (this.attributeUses.get(schemaAttribute3.getQualifiedName()) == null) {
                        SchemaUtil.registerNamedItem(this.attributeUses, schemaAttribute3, schemaAttribute3.getQualifiedName());
                    }
                }
            }
        }
        if (complexContentRestriction != null) {
            // A complex-content restriction with no resolved complex base is checked against
            // anyType.
            if (complexType == null) {
                complexType = getAnyType();
            }
            final AnyAttributeDecl anyAttribute = complexContentRestriction.getAnyAttribute();
            this.attributeWildcard = anyAttribute;
            final AnyAttributeDecl restrictionWildcard = anyAttribute;
            anyAttributeDecl = anyAttribute;
            anyAttributeDecl2 = complexType.attributeWildcard;
            if (anyAttributeDecl2 != null && restrictionWildcard != null) {
                restrictionWildcard.intersectWith(anyAttributeDecl2);
            }
            final AnyAttributeDecl[] wildcards4 = { this.attributeWildcard };
            this.errorCount += SchemaUtil.processAttributes(this.attributeUses, schema, complexContentRestriction.getAttributes(), complexContentRestriction.getAnyAttribute(), wildcards4, null, false);
            this.attributeWildcard = wildcards4[0];
            for (final PdfWriterBase item4 : complexType.attributeUses.values()) {
                final SchemaAttribute schemaAttribute4 = (SchemaAttribute)item4;
                if (this.attributeUses.get(schemaAttribute4.getQualifiedName()) == null) {
                    SchemaUtil.registerNamedItem(this.attributeUses, schemaAttribute4, schemaAttribute4.getQualifiedName());
                }
            }
            // By this point attributeUses also holds the inherited base uses copied just above,
            // and each of them finds itself in the base during the check.
            this.checkRestriction(complexType, schema);
        }
        // The final wildcard is the derivation's own when one exists, otherwise the base's. This
        // replaces what processAttributes put into attributeWildcard. For example, an extension
        // with no anyAttribute over a base with wildcard W ends with W.
        if (anyAttributeDecl != null) {
            this.attributeWildcard = anyAttributeDecl;
        }
        else {
            this.attributeWildcard = anyAttributeDecl2;
        }
    }
    
    /**
     * Builds a ComplexType from the reader's current element. Known attributes go to their fields
     * and any other attribute is stored through putOnce. Any exception thrown while reading is
     * rethrown wrapped in IllegalStateException.
     */
    static ComplexType read(final XmlStreamReader xmlReader) {
        final ComplexType complexType = new ComplexType();
        try {
            for (int i = 0; i < xmlReader.getAttributeCount(); ++i) {
                final String attributeName = xmlReader.getAttributeName(i);
                // Despite its name, this variable holds the attribute's value as returned by
                // getAttributeValue.
                final String attributeNamespace = xmlReader.getAttributeValue(i);
                if ("abstract".equals(attributeName)) {
                    complexType.setFlag(Boolean.parseBoolean(attributeNamespace));
                }
                else if ("block".equals(attributeName)) {
                    complexType.setBlockMask(SchemaUtil.parseBlockFlags(attributeNamespace));
                }
                else if ("final".equals(attributeName)) {
                    complexType.setFinalMask(SchemaUtil.parseBlockFlags(attributeNamespace));
                }
                else if ("id".equals(attributeName)) {
                    complexType.setId(attributeNamespace);
                }
                else if ("mixed".equals(attributeName)) {
                    complexType.mixed = Boolean.parseBoolean(attributeNamespace);
                }
                else if ("name".equals(attributeName)) {
                    complexType.setLabel(attributeNamespace);
                }
                else {
                    complexType.putOnce(attributeName, attributeNamespace);
                }
            }
            // position in the expected child sequence: annotation, content model, attributes, anyAttribute
            int b = 1;
            while (xmlReader.hasNext()) {
                xmlReader.next();
                final int depth = xmlReader.getEventType();
                if (depth == 1) {
                    if (b <= 1 && "annotation".equals(xmlReader.getLocalName())) {
                        complexType.setAnnotation(AnnotationItem.parseAnnotation(xmlReader));
                        b = 2;
                    }
                    else if (b <= 2 && "simpleContent".equals(xmlReader.getLocalName())) {
                        complexType.content = ComplexTypeDefinition2.parse(xmlReader);
                        b = 6;
                    }
                    else if (b <= 2 && "complexContent".equals(xmlReader.getLocalName())) {
                        complexType.content = ComplexContent.parse(xmlReader);
                        b = 6;
                    }
                    else if (b <= 3 && "group".equals(xmlReader.getLocalName())) {
                        complexType.particle = SchemaElement2.parse(xmlReader);
                        b = 4;
                    }
                    else if (b <= 3 && "all".equals(xmlReader.getLocalName())) {
                        complexType.particle = SequenceParticle.parseSequence(xmlReader);
                        b = 4;
                    }
                    else if (b <= 3 && "choice".equals(xmlReader.getLocalName())) {
                        complexType.particle = ParticleModel.parse(xmlReader);
                        b = 4;
                    }
                    else if (b <= 3 && "sequence".equals(xmlReader.getLocalName())) {
                        complexType.particle = ParticleSequence.parse(xmlReader);
                        b = 4;
                    }
                    else if (b <= 4 && "attribute".equals(xmlReader.getLocalName())) {
                        complexType.attributeItems.add(SchemaAttribute.parseAttribute(xmlReader));
                        b = 4;
                    }
                    else if (b <= 4 && "attributeGroup".equals(xmlReader.getLocalName())) {
                        complexType.attributeItems.add(ReferenceItem.parse(xmlReader));
                        b = 4;
                    }
                    else {
                        if (b > 5 || !"anyAttribute".equals(xmlReader.getLocalName())) {
                            break;
                        }
                        complexType.anyAttribute = AnyAttributeDecl.parse(xmlReader);
                        b = 6;
                    }
                }
                else if (depth == 2) {
                    break;
                }
            }
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return complexType;
    }
    
    /**
     * Gives 3 if the type's own mixed flag is set or the content reports mixed, and 2 otherwise.
     * The argument is cast to ComplexContent, so callers pass the content only in complex-content
     * branches.
     */
    private int mixedContentType(final AbstractComponent contentParticle) {
        int n;
        if (this.mixed || ((ComplexContent)contentParticle).isMixed()) {
            n = 3;
        }
        else {
            n = 2;
        }
        return n;
    }
    
    /**
     * The singleton is given unbounded wildcard content, mixed set to true, content type 3 and the
     * factory value space. Its qname is a separate PdfName instance, so it is not the
     * ANY_TYPE_NAME object itself.
     */
    public static ComplexType getAnyType() throws ReaderStateException {
        if (ComplexType.anyType == null) {
            (ComplexType.anyType = new ComplexType()).setLabel("anyType");
            ComplexType.anyType.qname = new PdfName("anyType", "http://www.w3.org/2001/XMLSchema");
            ComplexType.anyType.explicitContent = WildcardParticle.getUnbounded();
            ComplexType.anyType.effectiveContent = ComplexType.anyType.explicitContent;
            ComplexType.anyType.valueSpace = SimpleType.getFieldType();
            ComplexType.anyType.mixed = true;
            ComplexType.anyType.contentType = 3;
        }
        return ComplexType.anyType;
    }
    
    /**
     * Computes explicitContent, effectiveContent and contentType. It marks the schema as processed
     * before recursing into a complex base, so the base's content is ready first and a cycle of
     * base types ends instead of recursing forever.
     */
    private void resolveContentType(final Schema schema) throws Exception {
        if (this.processedSchemaSet == schema.getKind()) {
            return;
        }
        this.processedSchemaSet = schema.getKind();
        ComplexType complexType = null;
        if (this.baseType instanceof ComplexType) {
            complexType = (ComplexType)this.baseType;
        }
        if (complexType != null) {
            complexType.resolveContentType(schema);
        }
        if (this.content != null) {
            // A content child with no particle means empty content with code 1.
            if (this.content.getParticle() == null) {
                this.explicitContent = PdfWriterBase.EMPTY_PARTICLE;
                this.contentType = 1;
            }
            else {
                if (this.content.getParticle() instanceof ComplexContentExtension) {
                    final ComplexContentExtension complexContentExtension = (ComplexContentExtension)this.content.getParticle();
                    ComplexType baseComplexType = null;
                    if (this.baseType instanceof ComplexType) {
                        baseComplexType = (ComplexType)this.baseType;
                    }
                    if (baseComplexType != null) {
                        baseComplexType.resolveBaseType(schema);
                    }
                    if (this.baseTypeName == ComplexType.ANY_TYPE_NAME) {
                        baseComplexType = getAnyType();
                    }
                    if (baseComplexType == null) {
                        this.explicitContent = PdfWriterBase.EMPTY_PARTICLE;
                        this.contentType = 1;
                    }
                    else {
                        // An extension with its own particle over a base with non-empty content,
                        // other than anyType, gets a sequence of the base content followed by its
                        // own. For example, a base sequence (a, b) extended by (c) becomes
                        // sequence((a, b), (c)).
                        if (complexContentExtension.getParticle() != null && complexContentExtension.getParticle() != PdfWriterBase.EMPTY_PARTICLE) {
                            if (baseComplexType.explicitContent != PdfWriterBase.EMPTY_PARTICLE && baseComplexType != getAnyType()) {
                                // extension content is the base content followed by the own content
                                final ParticleSequence particleSequence = new ParticleSequence();
                                particleSequence.getParticles().add(baseComplexType.explicitContent);
                                particleSequence.getParticles().add(complexContentExtension.getParticle());
                                particleSequence.write(schema);
                                particleSequence.flush(schema);
                                this.explicitContent = particleSequence;
                                this.contentType = this.mixedContentType(this.content);
                            }
                            else {
                                this.explicitContent = complexContentExtension.getParticle();
                                this.contentType = this.mixedContentType(this.content);
                            }
                        }
                        else {
                            // An extension without its own particle takes the base content and
                            // content type. A base code of 1 is recomputed from the mixed flags.
                            this.explicitContent = baseComplexType.explicitContent;
                            if ((this.contentType = baseComplexType.contentType) == 1) {
                                this.contentType = this.mixedContentType(this.content);
                            }
                        }
                        if (this.explicitContent == null) {
                            this.explicitContent = PdfWriterBase.EMPTY_PARTICLE;
                        }
                    }
                }
                if (this.content.getParticle() instanceof ComplexContentRestriction) {
                    final ComplexContentRestriction complexContentRestriction = (ComplexContentRestriction)this.content.getParticle();
                    boolean b6 = false;
                    if (complexContentRestriction.getParticle() != null) {
                        GroupNode right = null;
                        if (complexContentRestriction.getParticle() instanceof GroupNode) {
                            right = (GroupNode)complexContentRestriction.getParticle();
                        }
                        // A restriction counts as empty when its particle is null, or when it is a
                        // GroupNode with no particles. For a ParticleModel, maxOccurs must also be
                        // 0 for it to count as empty.
                        if (right != null && ((!(right instanceof ParticleModel) && right.getParticles().getCount() == 0) || (right instanceof ParticleModel && right.getParticles().getCount() == 0 && right.maxOccurs.intValue() == 0))) {
                            b6 = true;
                        }
                    }
                    else {
                        b6 = true;
                    }
                    if (b6) {
                        this.contentType = 1;
                        this.explicitContent = PdfWriterBase.EMPTY_PARTICLE;
                    }
                    else {
                        this.contentType = this.mixedContentType(this.content);
                        this.explicitContent = complexContentRestriction.getParticle();
                    }
                }
            }
        }
        else {
            // Without a content child, the particle is the content model directly and anyType
            // becomes the base.
            if (this.particle != null) {
                this.explicitContent = this.particle;
            }
            if (this == getAnyType()) {
                this.contentType = 3;
            }
            else {
                if (this.explicitContent == PdfWriterBase.EMPTY_PARTICLE) {
                    // An empty, non-mixed type gets 1 and an empty, mixed type gets 0. A particle
                    // gives 3 when mixed and 2 otherwise.
                    this.contentType = (this.mixed ? 0 : 1);
                }
                else {
                    this.contentType = (this.mixed ? 3 : 2);
                }
                if (this != getAnyType()) {
                    this.baseType = getAnyType();
                }
            }
        }
        // If simplification fails, the stack trace is printed and effectiveContent keeps its
        // earlier value.
        try {
            this.effectiveContent = this.explicitContent.simplify(true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Element-only content that simplifies to nothing is demoted to empty, code 1.
        if (this.effectiveContent == PdfWriterBase.EMPTY_PARTICLE && this.contentType == 2) {
            this.contentType = 1;
        }
    }
    
    /**
     * Compares an extension with its complex base. It looks up each base attribute use in this
     * type's registry, then compares content types and content particles when the base content
     * type is not 1.
     */
    private void checkExtension(final ComplexType complexType) {
        final int n = complexType.getResolvedFinal() & 0x2;
        for (final PdfWriterBase item : complexType.attributeUses.values()) {
            final SchemaAttribute baseAttribute = (SchemaAttribute)item;
            SchemaAttribute ownAttribute = null;
            if (this.attributeUses.get(baseAttribute.getQualifiedName()) instanceof SchemaAttribute) {
                ownAttribute = (SchemaAttribute)this.attributeUses.get(baseAttribute.getQualifiedName());
            }
            if (ownAttribute == null) {
                final String string = "Invalid complex type derivation by extension was found. Missing attribute was found: " + baseAttribute.getQualifiedName() + " .";
            }
        }
        // Tests whether the base's anyAttribute is a subset of this type's; neither is changed.
        if (this.anyAttribute != null && complexType.anyAttribute != null) {
            complexType.anyAttribute.intersectWith(this.anyAttribute);
        }
        final int baseContentType = complexType.contentType;
        // A base with content type 1 skips the content comparison. Otherwise, differing content
        // types end the check at once.
        if (baseContentType != 1) {
            if (this.contentType != baseContentType) {
                final String string2 = "Base complex type has different content type " + complexType.contentType + ".";
                return;
            }
            if (this.effectiveContent == null || !this.effectiveContent.applyRestriction(complexType.effectiveContent)) {
                final PdfWriterBase effective = this.effectiveContent;
                final ParticleSequence particleSequence = (effective instanceof ParticleSequence) ? ((ParticleSequence)effective) : null;
                if (effective != PdfWriterBase.EMPTY_PARTICLE && particleSequence != null && effective.maxOccurs.intValue() == 1) {
                    this.effectiveContent.minOccurs.intValue();
                }
            }
        }
    }
    
    public final AbstractComponent getContent() {
        return this.content;
    }
    
    public final PdfWriterBase getDerivedContentTerm() {
        return this.effectiveContent;
    }
    
    /**
     * Walks this type's baseType chain looking for o. The walk stops when o is found, when the
     * base is null or anyType, or when the base is a SimpleType, whose own isDerivedFrom then
     * continues the check. o is cast to XmlTypeDefinition, so it must be one or null.
     */
    final void checkDerivation(final Object o, final Schema schema) throws ReaderStateException {
        XmlTypeDefinition type = this;
        // The loop only ends through this condition when anyType's base is anyType itself. Every
        // other type ends the walk through one of the returns below.
        while (type != getAnyType() || type.baseType != type) {
            final XmlTypeDefinition xmlTypeDefinition = (XmlTypeDefinition)o;
            if (o == type) {
                return;
            }
            // derivationMethod is tested as bits against the resolved final flags of o.
            if (xmlTypeDefinition != null && (xmlTypeDefinition.getResolvedFinal() & type.derivationMethod) != 0x0) {
                final String string = "Derivation type " + type.derivationMethod + " is prohibited by the base type.";
            }
            if (type.baseType == o) {
                return;
            }
            if (type.baseType == null) {
                return;
            }
            if (type.baseType == getAnyType()) {
                return;
            }
            final XmlTypeDefinition base = type.baseType;
            type = (base instanceof ComplexType) ? ((ComplexType)base) : null;
            if (type != null) {
                continue;
            }
            // a simple base type continues the check on its own derivation chain
            final SimpleType simpleTypeDecl = (SimpleType)base;
            if (simpleTypeDecl != null) {
                simpleTypeDecl.isDerivedFrom(o, schema, true);
            }
            return;
        }
    }
    
    /**
     * Returns the cached error count when this type was already written for the schema's kind.
     * Otherwise it resets errors and attribute uses, resolves the block and final flags, writes
     * the child components and records the schema kind.
     */
    @Override
    public final int write(final Schema schema) {
        if (this.getKind() == schema.getKind()) {
            return this.errorCount;
        }
        this.wasTopLevel = this.topLevel;
        this.errorCount = 0;
        this.attributeUses.clear();
        // A compressed type passes the flag on to its strategy, anyAttribute, attribute items,
        // content and particle.
        if (this.compressed) {
            if (this.getStrategy() != null) {
                this.getStrategy().compressed = true;
            }
            if (this.anyAttribute != null) {
                this.anyAttribute.compressed = true;
            }
            final Iterator<PdfWriterBase> iterator = this.attributeItems.iterator();
            while (iterator.hasNext()) {
                iterator.next().compressed = true;
            }
            if (this.content != null) {
                this.content.compressed = true;
            }
            if (this.particle != null) {
                this.particle.compressed = true;
            }
        }
        // A type whose parent is not a Schema and that is not enabled skips name and mask
        // resolution.
        if (!(this.getNext() instanceof Schema) && !this.isEnabled()) {
            this.getLabel();
            this.getFinalMask();
            this.getBlockMask();
        }
        else {
            // The qname is rebuilt from the label with an empty namespace, but only when the label
            // is a non-empty NCName.
            if (this.getLabel() != null && !"".equals(this.getLabel()) && XmlCharUtil.isNcName(this.getLabel())) {
                this.qname = new PdfName(this.getLabel(), "");
            }
            // An unset block mask takes the schema default. A default of 255 gives 255, a default
            // of 256 gives 0, and any other value keeps only bits 0x6. For example, blockDefault 7
            // gives resolvedBlock 6.
            if (this.getBlockMask() == 256) {
                final int blockDefault = schema.getBlockDefault();
                if (blockDefault != 255) {
                    if (blockDefault != 256) {
                        this.resolvedBlock = schema.getBlockDefault() & 0x6;
                    }
                    else {
                        this.resolvedBlock = 0;
                    }
                }
                else {
                    this.resolvedBlock = 255;
                }
            }
            else if (this.getBlockMask() == 255) {
                this.resolvedBlock = 255;
            }
            else {
                // Other explicit masks also keep only bits 0x6, so a block mask of 3 resolves to
                // 2.
                final int n = this.getBlockMask() & 0x6;
                this.getBlockMask();
                this.resolvedBlock = this.getBlockMask() & 0x6;
            }
            // Same scheme for final, except that an explicit mask with bits outside 0x6 leaves the
            // resolved final flags unchanged.
            if (this.getFinalMask() == 256) {
                final int finalDefault = schema.getFinalDefault();
                if (finalDefault != 255) {
                    if (finalDefault != 256) {
                        this.setResolvedFinal(schema.getFinalDefault() & 0x6);
                    }
                    else {
                        this.setResolvedFinal(0);
                    }
                }
                else {
                    this.setResolvedFinal(255);
                }
            }
            else if (this.getFinalMask() == 255) {
                this.setResolvedFinal(255);
            }
            else if ((this.getFinalMask() & 0x6) == this.getFinalMask()) {
                this.setResolvedFinal(this.getFinalMask());
            }
        }
        if (this.content != null) {
            if (this.anyAttribute == null && this.attributeItems.getCount() == 0) {
                final PdfWriterBase ownParticle = this.particle;
            }
            // With a content child, only the content is written here. The particle, anyAttribute
            // and attribute items are not.
            this.errorCount += this.content.write(schema);
            final boolean b = this.content instanceof ComplexTypeDefinition2;
            ComplexTypeDefinition2 complexTypeDefinition2 = null;
            if (b) {
                complexTypeDefinition2 = (ComplexTypeDefinition2)this.content;
            }
            // Simple content that is not a SchemaExtension is cast to SchemaRestriction. Its
            // base type is written first and then taken as this type's base.
            if (complexTypeDefinition2 != null && !(complexTypeDefinition2.getParticle() instanceof SchemaExtension)) {
                final SchemaRestriction simpleContentExtension = (SchemaRestriction)complexTypeDefinition2.getParticle();
                if (simpleContentExtension != null && simpleContentExtension.getBaseType() != null) {
                    simpleContentExtension.getBaseType().write(schema);
                    this.baseType = simpleContentExtension.getBaseType();
                }
            }
        }
        else {
            if (this.particle != null) {
                this.errorCount += this.particle.write(schema);
            }
            if (this.anyAttribute != null) {
                this.anyAttribute.write(schema);
            }
            // Attribute items that are neither SchemaAttribute nor ReferenceItem add no errors.
            for (final PdfWriterBase asn1Item : this.attributeItems) {
                if (asn1Item instanceof SchemaAttribute) {
                    this.errorCount += ((SchemaAttribute)asn1Item).write(schema);
                }
                else if (asn1Item instanceof ReferenceItem) {
                    this.errorCount += ((ReferenceItem)asn1Item).write(schema);
                }
                else {
                    final String string = String.valueOf(asn1Item.getClass()) + " is not valid in this place::ComplexType";
                }
            }
        }
        // The id is registered in the schema's component map, and then the schema kind is stored
        // so the next write for this schema returns early.
        SchemaUtil.registerId(this.getId(), this, schema.getComponentMap());
        this.setKind(schema.getKind());
        return this.errorCount;
    }
    
    public final KeyedRegistry getAttributeSet() {
        return this.attributeUses;
    }
    
    public final int getContentType() {
        return this.contentType;
    }
    
    /**
     * Makes this type the parent of every child component, so write can test each child's getNext
     * against this type.
     */
    @Override
    public final void setNext(final PdfWriterBase next) {
        super.setNext(next);
        if (this.content != null) {
            this.content.setNext(this);
        }
        if (this.particle != null) {
            this.particle.setNext(this);
        }
        if (this.anyAttribute != null) {
            this.anyAttribute.setNext(this);
        }
        final Iterator<PdfWriterBase> iterator = this.attributeItems.iterator();
        while (iterator.hasNext()) {
            iterator.next().setNext(this);
        }
    }
    
    /**
     * Skips work already done for the schema's target. Otherwise it resolves and flushes the base,
     * flushes the own particle and any referenced group, then derives content and attributes. The
     * base is flushed before resolveContentType so its content and attribute uses are in place
     * before this type copies them.
     */
    @Override
    public final int flush(final Schema schema) throws Exception {
        if (this.isVisited(schema.target)) {
            return this.errorCount;
        }
        this.target = schema.target;
        this.resolveBaseType(schema);
        if (this.content != null && this.baseType != null) {
            try {
                // Exceptions from flushing the base type are printed and do not stop this type's
                // flush.
                this.errorCount += this.baseType.flush(schema);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (this.content == null && this.particle != null) {
            this.errorCount += this.particle.flush(schema);
            // A group reference also flushes the group it refers to when getGroup finds it.
            // Otherwise an error text is built, unless the referenced namespace's schema is
            // missing.
            if (this.particle instanceof SchemaElement2) {
                final SchemaElement2 schemaElement2 = (SchemaElement2)this.particle;
                if (schemaElement2 != null) {
                    if (schemaElement2.getGroup() != null) {
                        this.errorCount += schemaElement2.getGroup().flush(schema);
                    }
                    else if (!schema.isMissingSchema(schemaElement2.getRef().getFallback())) {
                        final String string = "Referenced group " + schemaElement2.getRef() + " was not found in the corresponding schema.";
                    }
                }
            }
        }
        this.resolveContentType(schema);
        if (this.content != null) {
            this.deriveAttributes(schema);
        }
        else {
            // A type without content starts from a fresh registry holding only its own attributes.
            // Unlike deriveAttributes, the error count returned by processAttributes is not added
            // here.
            this.attributeUses = new KeyedRegistry();
            final AnyAttributeDecl[] wildcards = { this.attributeWildcard };
            SchemaUtil.processAttributes(this.attributeUses, schema, this.attributeItems, this.anyAttribute, wildcards, null, false);
            this.attributeWildcard = wildcards[0];
        }
        if (this.effectiveContent != null) {
            final PdfWriterBase simplified = this.effectiveContent.simplify(true);
            if (simplified instanceof SequenceParticle) {
                final SequenceParticle sequenceParticle = (SequenceParticle)simplified;
                if (sequenceParticle != null && sequenceParticle.minOccurs.intValue() == 1) {
                    this.effectiveContent.minOccurs.intValue();
                }
            }
        }
        // The effective content is serialized with a fresh, empty KeyedRegistry.
        this.effectiveContent.serialize(new KeyedRegistry(), schema);
        SchemaAttribute matchingAttribute = null;
        // Looks for the first attribute use whose value type has category 1. A BaseTypeInfo root
        // type is used directly; any other root type is cast to SimpleType and its valueSpace is
        // used.
        final Iterator<PdfWriterBase> iterator = this.attributeUses.values().iterator();
        while (iterator.hasNext()) {
            final SchemaAttribute schemaAttribute = (SchemaAttribute)iterator.next();
            BaseTypeInfo valueType = (schemaAttribute.getRootType() instanceof BaseTypeInfo) ? ((BaseTypeInfo)schemaAttribute.getRootType()) : null;
            if (valueType != null && valueType.getCategory() != 1) {
                continue;
            }
            if (valueType == null) {
                valueType = ((SimpleType)schemaAttribute.getRootType()).valueSpace;
            }
            if (valueType != null && valueType.getCategory() == 1 && matchingAttribute == null) {
                matchingAttribute = schemaAttribute;
            }
        }
        this.target = schema.target;
        return this.errorCount;
    }
    
    static {
        ANY_TYPE_NAME = new PdfName("anyType", "http://www.w3.org/2001/XMLSchema");
    }
}
