/*
 * Reads an XML Schema document from a stream reader into a Schema, then builds its per-kind
 * registries and pulls in the schemas its include, import and redefine nodes point at. parseSchema
 * fills the item list and the includes list. buildFrom then joins a shared NodeCollection, clears
 * every registry and queues the items in pending. It lets resolveImport load and parse each
 * referenced document through the PairResolver and fold its components in with mergeIncluded, then
 * writes each pending item and registers it by qualified name. computeCompleteness flushes the
 * registered components afterwards, and the find methods search every schema in the shared set,
 * which buildFrom assigns.
 */
package app.codec;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Schema extends PdfWriterBase {
    /**
     * Stays 0 unless parseSchema sees attributeFormDefault; blockDefault and finalDefault likewise
     * keep 256 when their attributes are absent.
     */
    private int attributeFormDefault = 0;
    private String baseUri;
    private int blockDefault = 256;
    private boolean complete;
    private int elementFormDefault = 0;
    private Map<String, String> resolvedLocations;
    private boolean strict;
    /**
     * Set by resolveImport when a referenced location yields no stream, either because no resolver
     * was given or because resolving threw.
     */
    private boolean unresolved;
    /**
     * The include, import and redefine nodes in document order; parseSchema adds them, and
     * buildFrom walks them through resolveImport.
     */
    private ComponentList includes = new ComponentList();
    private String targetNamespace;
    /**
     * Shared set of schemas the find methods search; null until buildFrom or a loading parent
     * schema assigns it.
     */
    private NodeCollection schemaSet;
    private String version;
    /**
     * Work queue for buildFrom: own items first, then components added by resolveImport and
     * mergeIncluded, each written and registered in queue order.
     */
    private ComponentList pending = new ComponentList();
    private KeyedRegistry elements = new KeyedRegistry();
    private KeyedRegistry idConstraints = new KeyedRegistry();
    private KeyedRegistry attributes;
    private KeyedRegistry types;
    private KeyedRegistry attributeGroups;
    private KeyedRegistry groups;
    private int finalDefault = 256;
    private KeyedRegistry notations;
    private Map<String, PdfWriterBase> componentMap = new HashMap<String, PdfWriterBase>();
    private KeyedRegistry namedRefs;

    /**
     * Replaces the includes, pending and elements created by the field initializers with fresh
     * empty ones and creates the remaining registries; idConstraints keeps its initializer
     * instance.
     */
    public Schema() {
        this.includes = new ComponentList();
        this.complete = false;
        this.attributeGroups = new KeyedRegistry();
        this.attributes = new KeyedRegistry();
        this.elements = new KeyedRegistry();
        this.groups = new KeyedRegistry();
        this.notations = new KeyedRegistry();
        this.types = new KeyedRegistry();
        this.namedRefs = new KeyedRegistry();
        this.resolvedLocations = new HashMap<String, String>();
        this.pending = new ComponentList();
    }

    /**
     * Folds a loaded schema into this one. Its own include nodes are resolved first, with the same
     * visited list so a loop stops, which lets their components reach source.pending before that
     * queue is copied into collected without a duplicate check. Then each source item not yet in
     * collected is added both to collected and to this schema's items.
     */
    private void mergeIncluded(final Schema source, final ComponentList collected, final List<NamedValue> visited, final PairResolver resolver, final NodeCollection set) throws ReaderStateException, ParseException2 {
        for (final PdfWriterBase next : source.includes) {
            source.resolveImport(visited, resolver, (NamedNode) next, set);
        }
        for (final PdfWriterBase next2 : source.pending) {
            collected.add(next2);
        }
        for (final PdfWriterBase next3 : source.getItems()) {
            // The contains check keeps an item already queued from being added to this schema's
            // items a second time.
            if (!collected.contains(next3)) {
                collected.add(next3);
                this.getItems().add(next3);
            }
        }
    }

    /**
     * Handles one include, import or redefine node: it loads the schema at the node's location if
     * there is one, checks namespaces, then merges the result into pending. A node without a
     * location is handled only when it is an import, which is matched against schemas already in
     * the set.
     */
    private void resolveImport(final List<NamedValue> visited, final PairResolver resolver, final NamedNode node, final NodeCollection set) throws ParseException2, ReaderStateException {
        if (node == null) {
            return;
        }
        final SchemaReader2 schemaReader2 = node instanceof SchemaReader2 ? (SchemaReader2) node : null;
        if (node.getName2() == null) {
            final SchemaReader2 schemaReader3 = schemaReader2;
            if (schemaReader3 == null) {
                return;
            }
        }
        boolean b = false;
        XmlStreamReader xmlReader = null;
        Schema schemaDocument = null;
        if (node.getName2() != null) {
            String baseUri;
            InputStream inputStream;
            if (resolver != null) {
                baseUri = node.getName2();
                inputStream = null;
                // visited holds every location already tried in this build; a repeat returns at
                // once, so a chain of includes that loops back to a location already loaded stops
                // there instead of recursing.
                for (final NamedValue namedValue : visited) {
                    if (namedValue.getName().equals(baseUri)) {
                        b = true;
                        break;
                    }
                }
                if (b) {
                    return;
                }
                // The location is recorded before resolving, so a location that fails is not
                // retried later in the same build.
                visited.add(new NamedValue(baseUri));
                try {
                    inputStream = (InputStream) resolver.resolve(baseUri, this.baseUri);
                } catch (final Exception ex) {
                    // Any exception leaves inputStream null, which marks the schema unresolved
                    // below.
                    baseUri = "Could not resolve schema location URI: " + baseUri;
                    inputStream = null;
                }
            } else {
                inputStream = null;
            }
            // For a redefine node, each child is flagged compressed and visible, and those of the
            // three listed kinds are queued in pending before the stream check, so they are still
            // written when the location cannot be loaded.
            final SchemaDocument schemaInclude = node instanceof SchemaDocument ? (SchemaDocument) node : null;
            if (schemaInclude != null) {
                for (int i = 0; i < schemaInclude.getItems().getCount(); ++i) {
                    final PdfWriterBase xmlObject = schemaInclude.getItems().get(i);
                    xmlObject.compressed = true;
                    xmlObject.visible = true;
                    if (xmlObject instanceof XmlTypeDefinition || xmlObject instanceof SchemaElement || xmlObject instanceof ComplexTypeDefinition) {
                        this.pending.add(xmlObject);
                    }
                }
            }
            // With no stream, the schema is flagged unresolved and nothing is parsed or merged for
            // this node.
            if (inputStream == null) {
                this.unresolved = true;
                return;
            }
            try {
                xmlReader = XmlReaderFactory.newInstance().createReader(inputStream);
                // Moves the reader one event forward before parsing, since parseSchema looks for
                // the schema element at event 1 (a start element).
                if (xmlReader.hasNext()) {
                    xmlReader.next();
                }
                schemaDocument = parseSchema(xmlReader);
            } finally {
                // The reader is closed even when parseSchema throws; the exception then propagates
                // up to buildFrom.
                if (xmlReader != null) {
                    xmlReader.close();
                }
            }
            // The loaded schema shares this set, and linkComponents points its items at it before
            // the node records it as parent.
            schemaDocument.schemaSet = this.schemaSet;
            schemaDocument.linkComponents();
            node.setParent(schemaDocument);
        }
        if (schemaReader2 != null) {
            // An import with no location and no parent is matched to the first schema in the set
            // whose targetNamespace equals the import namespace; with no match nothing is merged.
            if (node.getParent2() == null && node.getName2() == null) {
                final Iterator<Schema> iterator2 = set.getNodes().iterator();
                while (iterator2.hasNext()) {
                    final Schema schema2 = iterator2.next();
                    if (schema2.targetNamespace != null && schema2.targetNamespace.equals(schemaReader2.getNamespace())) {
                        schema2.schemaSet = this.schemaSet;
                        schema2.linkComponents();
                        node.setParent(schema2);
                        schemaDocument = schema2;
                        break;
                    }
                }
                if (schemaDocument == null) {
                    return;
                }
            } else if (schemaDocument != null) {
                // A loaded import is dropped without merging when its namespace equals this
                // schema's or differs from the namespace the import declares.
                if (Objects.equals(this.targetNamespace, schemaDocument.targetNamespace)) {
                    return;
                }
                if (!schemaDocument.targetNamespace.equals(schemaReader2.getNamespace())) {
                    return;
                }
            }
        } else if (schemaDocument != null) {
            // For include and redefine, a schema that has a namespace is not merged into one
            // without a namespace. A schema without a namespace adopts this schema's namespace
            // before merging.
            if (this.targetNamespace == null && schemaDocument.targetNamespace != null) {
                StringUtils4.format("On {0} element, targetNamespace is required to include a schema which has its own target namespace", node.getClass());
                return;
            }
            if (this.targetNamespace != null && schemaDocument.targetNamespace == null) {
                schemaDocument.targetNamespace = this.targetNamespace;
            }
        }
        // Merges into this.pending, which buildFrom walks after every include is resolved.
        if (schemaDocument != null) {
            this.mergeIncluded(schemaDocument, this.pending, visited, resolver, set);
        }
    }

    /**
     * Points each item and each include node at this schema through setNext; buildFrom and
     * resolveImport call it before the items are written.
     */
    private void linkComponents() {
        for (int i = 0; i < this.getItems().getCount(); ++i) {
            this.getItems().get(i).setNext(this);
        }
        for (int j = 0; j < this.includes.getCount(); ++j) {
            this.includes.get(j).setNext(this);
        }
    }

    /**
     * Parses the schema element at the reader's current event, then its top-level children. The
     * schema start must be current on entry: a start element with another name, or leading
     * whitespace text, ends the first pass with n at 0. The loop then exits and the exception is
     * thrown.
     */
    public static Schema parseSchema(final XmlStreamReader reader) throws ReaderStateException, ParseException2 {
        boolean b = false;
        int n = 0;
        // The loop repeats only while n is positive. If the reader is not on a start-element schema
        // element, n usually stays 0 and the exception below is thrown.
        do {
            final int depth = reader.getEventType();
            if (depth != 1) {
                if (depth != 2) {
                    if (depth == 4) {
                        // b records whether the last text event was whitespace only; a start
                        // element raises n only when it follows such text.
                        b = reader.getText().trim().isEmpty();
                    }
                } else {
                    --n;
                }
            } else {
                if (b) {
                    ++n;
                }
                if ("schema".equals(reader.getLocalName())) {
                    final Schema schema = new Schema();
                    // Each known attribute sets its field, and each unrecognised one triggers a
                    // SchemaUtil.copyAttributes call with the whole reader.
                    for (int i = 0; i < reader.getAttributeCount(); ++i) {
                        final String name = reader.getAttributeInfo(i).getLocalPart();
                        final String attributeNamespace = reader.getAttributeValue(i);
                        if ("attributeFormDefault".equals(name)) {
                            schema.attributeFormDefault = SchemaUtil.parseFormDefault(attributeNamespace);
                        } else if ("blockDefault".equals(name)) {
                            schema.blockDefault = SchemaUtil.parseBlockFlags(attributeNamespace);
                        } else if ("elementFormDefault".equals(name)) {
                            schema.elementFormDefault = SchemaUtil.parseFormDefault(attributeNamespace);
                        } else if ("finalDefault".equals(name)) {
                            schema.finalDefault = SchemaUtil.parseBlockFlags(attributeNamespace);
                        } else if ("id".equals(name)) {
                            schema.setName(attributeNamespace);
                        } else if ("targetNamespace".equals(name)) {
                            schema.targetNamespace = attributeNamespace;
                        } else if ("version".equals(name)) {
                            schema.version = attributeNamespace;
                        } else {
                            SchemaUtil.copyAttributes(reader, schema);
                        }
                    }
                    if (!"schema".equals(reader.getLocalName()) && !"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceURI()) && reader.getEventType() != 1) {
                        final String string = "UNREACHABLE CODE REACHED: Method: Schema.ReadContent, " + reader.getLocalName() + ", " + reader.getNamespaceURI();
                    }
                    // n2 is the content phase. Phase 1 accepts include, import, redefine and
                    // annotation, and the first other component moves it to 2. After that only
                    // components and annotations are accepted.
                    int n2 = 1;
                    while (reader.hasNext()) {
                        final int next = reader.next();
                        // Text, comments and other non-element events are skipped.
                        if (next != 1) {
                            // an end tag closes the schema content
                            if (next == 2) {
                                break;
                            }
                            continue;
                        } else {
                            // Annotations in the first phase continue without changing n2, so they
                            // may sit between include nodes.
                            if (n2 <= 1) {
                                if ("include".equals(reader.getLocalName())) {
                                    final SchemaReader parseSchema = SchemaReader.parseSchema(reader);
                                    schema.includes.add(parseSchema);
                                    continue;
                                }
                                if ("import".equals(reader.getLocalName())) {
                                    final SchemaReader2 parse = SchemaReader2.parse(reader);
                                    schema.includes.add(parse);
                                    continue;
                                }
                                if ("redefine".equals(reader.getLocalName())) {
                                    final SchemaDocument parseSchema2 = SchemaDocument.parseSchema(reader);
                                    schema.includes.add(parseSchema2);
                                    continue;
                                }
                                if ("annotation".equals(reader.getLocalName())) {
                                    final AnnotationItem parseAnnotation = AnnotationItem.parseAnnotation(reader);
                                    schema.getItems().add(parseAnnotation);
                                    continue;
                                }
                            }
                            if (n2 <= 2) {
                                if ("simpleType".equals(reader.getLocalName())) {
                                    final SimpleType parseSimpleType = SimpleType.parseSimpleType(reader);
                                    schema.getItems().add(parseSimpleType);
                                } else if ("complexType".equals(reader.getLocalName())) {
                                    final ComplexType read = ComplexType.read(reader);
                                    schema.getItems().add(read);
                                } else if ("group".equals(reader.getLocalName())) {
                                    final SchemaElement parse2 = SchemaElement.parse(reader);
                                    schema.getItems().add(parse2);
                                } else if ("attributeGroup".equals(reader.getLocalName())) {
                                    final ComplexTypeDefinition parse3 = ComplexTypeDefinition.parse(reader);
                                    schema.getItems().add(parse3);
                                } else if ("element".equals(reader.getLocalName())) {
                                    final XsdElement parseElement = XsdElement.parseElement(reader);
                                    schema.getItems().add(parseElement);
                                } else if ("attribute".equals(reader.getLocalName())) {
                                    final SchemaAttribute parseAttribute = SchemaAttribute.parseAttribute(reader);
                                    schema.getItems().add(parseAttribute);
                                } else if ("notation".equals(reader.getLocalName())) {
                                    final DocumentType2 parse4 = DocumentType2.parse(reader);
                                    schema.getItems().add(parse4);
                                } else {
                                    // Any other element ends parsing and returns the schema built
                                    // so far, including an include, import or redefine met after a
                                    // component. For example, include, simpleType, import keeps
                                    // the include and the simpleType but drops the import and
                                    // everything after it.
                                    if (!"annotation".equals(reader.getLocalName())) {
                                        return schema;
                                    }
                                    final AnnotationItem parseAnnotation2 = AnnotationItem.parseAnnotation(reader);
                                    schema.getItems().add(parseAnnotation2);
                                }
                                n2 = 2;
                                continue;
                            }
                            return schema;
                        }
                    }
                    return schema;
                }
            }
            if (reader.hasNext()) {
                reader.next();
            }
        } while (n > 0);
        // Reached only when no schema element was found at event 1 (a start element).
        throw new ReaderStateException("The top level schema must have namespace http://www.w3.org/2001/XMLSchema");
    }

    public final int getAttributeFormDefault() {
        return this.attributeFormDefault;
    }

    public final KeyedRegistry getElements() {
        return this.elements;
    }

    public final int getFinalDefault() {
        return this.finalDefault;
    }

    public final KeyedRegistry getTypes() {
        return this.types;
    }

    /**
     * Returns the first matching attribute across the shared set, in its iteration order; a null
     * schemaSet, before buildFrom, throws NullPointerException.
     */
    public final SchemaAttribute findAttribute(final PdfName pdfName) {
        final Iterator<Schema> iterator = this.schemaSet.getNodes().iterator();
        while (iterator.hasNext()) {
            final SchemaAttribute schemaAttribute = (SchemaAttribute) iterator.next().attributes.get(pdfName);
            if (schemaAttribute != null) {
                return schemaAttribute;
            }
        }
        return null;
    }

    /**
     * Same search as findAttribute, but an entry that is not a ComplexTypeDefinition is passed
     * over instead of cast, and null comes back once the set is exhausted.
     */
    public final ComplexTypeDefinition findAttributeGroup(final PdfName pdfName) {
        final Iterator<Schema> iterator = this.schemaSet.getNodes().iterator();
        ComplexTypeDefinition complexTypeDefinition = null;
        ComplexTypeDefinition complexTypeDefinition2;
        do {
            final boolean hasNext = iterator.hasNext();
            complexTypeDefinition2 = complexTypeDefinition;
            if (!hasNext) {
                return complexTypeDefinition2;
            }
            final PdfWriterBase asn1Item = iterator.next().attributeGroups.get(pdfName);
            if (asn1Item instanceof ComplexTypeDefinition) {
                complexTypeDefinition = (ComplexTypeDefinition) asn1Item;
            } else {
                complexTypeDefinition = null;
            }
            complexTypeDefinition2 = complexTypeDefinition;
        }
        while (complexTypeDefinition == null);
        return complexTypeDefinition2;
    }

    public final KeyedRegistry getAttributes() {
        return this.attributes;
    }

    /**
     * Ignores its argument: it resolves a new set holding only this schema, prints any
     * ReaderStateException and returns 0 whenever it returns.
     */
    @Override
    public final int write(final Schema schema) {
        final NodeCollection set = new NodeCollection();
        set.add(this);
        try {
            set.resolveAll();
        } catch (final ReaderStateException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public final KeyedRegistry getIdConstraints() {
        return this.idConstraints;
    }

    public final boolean isUnresolved() {
        return this.unresolved;
    }

    public final String getTargetNamespace() {
        return this.targetNamespace;
    }

    public final Map<String, PdfWriterBase> getComponentMap() {
        return this.componentMap;
    }

    public final KeyedRegistry getGroups() {
        return this.groups;
    }

    /**
     * First element with this name across the shared set, or null.
     */
    public final XsdElement findElement(final PdfName pdfName) {
        final Iterator<Schema> iterator = this.schemaSet.getNodes().iterator();
        while (iterator.hasNext()) {
            final XsdElement xsdElement = (XsdElement) iterator.next().elements.get(pdfName);
            if (xsdElement != null) {
                return xsdElement;
            }
        }
        return null;
    }

    /**
     * Flushes every registered component in a fixed order, summing the results into errorCount:
     * attributes, attribute groups, types, elements, groups, then notations. idConstraints is not
     * flushed. It reads the registries buildFrom fills, so calling it first finds them empty.
     */
    public final void computeCompleteness() throws Exception {
        this.target = this.getKind();
        for (final PdfWriterBase obj : this.attributes.values()) {
            this.errorCount += ((SchemaAttribute) obj).flush(this);
        }
        for (final PdfWriterBase obj2 : this.attributeGroups.values()) {
            this.errorCount += ((ComplexTypeDefinition) obj2).flush(this);
        }
        for (final PdfWriterBase obj3 : this.types.values()) {
            this.errorCount += ((XmlTypeDefinition) obj3).flush(this);
        }
        for (final PdfWriterBase obj4 : this.elements.values()) {
            this.errorCount += ((XsdElement) obj4).flush(this);
        }
        for (final PdfWriterBase obj5 : this.groups.values()) {
            this.errorCount += ((SchemaElement) obj5).flush(this);
        }
        final Iterator<PdfWriterBase> iterator6 = this.notations.values().iterator();
        while (iterator6.hasNext()) {
            this.errorCount += ((DocumentType2) iterator6.next()).flush(this);
        }
        // errorCount is not cleared before the sums, so nonzero counts left by buildFrom also keep
        // complete false. Once set, complete is never reset here.
        if (this.errorCount == 0) {
            this.complete = true;
        }
        // Cleared after the check, so a later buildFrom starts counting from zero.
        this.errorCount = 0;
    }

    /**
     * Types from every schema in the set are searched in order, and the first non-null entry is
     * cast to XmlTypeDefinition.
     */
    public final XmlTypeDefinition findType(final PdfName pdfName) {
        final Iterator<Schema> iterator = this.schemaSet.getNodes().iterator();
        while (iterator.hasNext()) {
            final XmlTypeDefinition xmlTypeDefinition = (XmlTypeDefinition) iterator.next().types.get(pdfName);
            if (xmlTypeDefinition != null) {
                return xmlTypeDefinition;
            }
        }
        return null;
    }

    public final boolean isStrict() {
        return this.strict;
    }

    /** The schema's finalDefault: the derivations final for its simple types. */
    public final int getDefaultFlags() {
        return this.finalDefault;
    }

    public final int getBlockDefault() {
        return this.blockDefault;
    }

    /**
     * Rebuilds this schema's registries against the shared set in this order: link, join the set,
     * clear, queue own items, resolve includes, then write and register each queued item. Items
     * merged in earlier runs were added to getItems(), so a second call queues them as own items.
     */
    public final void buildFrom(final NodeCollection schemaSet, final PairResolver pairResolver, final List<NamedValue> list) {
        try {
            this.linkComponents();
            this.setKind(schemaSet.getKind());
            this.schemaSet = schemaSet;
            // containsNode keeps the set from holding this schema twice when buildFrom runs again.
            if (!schemaSet.containsNode(this)) {
                this.schemaSet.add(this);
            }
            // Clearing first makes a repeated call rebuild from scratch rather than register on
            // top of earlier entries.
            this.attributeGroups.clear();
            this.attributes.clear();
            this.elements.clear();
            this.groups.clear();
            this.notations.clear();
            this.types.clear();
            this.idConstraints.clear();
            this.namedRefs.clear();
            this.resolvedLocations.clear();
            this.pending.clear();
            final int blockDefault = this.blockDefault;
            if (blockDefault != 255) {
                final int n = blockDefault & 0x8;
                final int n2 = blockDefault & 0x10;
            }
            // Own items are queued before any include is resolved, so they are written before
            // merged components.
            for (int i = 0; i < this.getItems().getCount(); ++i) {
                this.pending.add(this.getItems().get(i));
            }
            for (int j = 0; j < this.includes.getCount(); ++j) {
                // Each include appends to pending. An exception from any of them jumps to the
                // catch below, which skips the remaining includes and the whole write loop, so the
                // registries stay empty.
                this.resolveImport(list, pairResolver, (NamedNode) this.includes.get(j), schemaSet);
            }
            // Only items whose write returns 0 are registered. Any nonzero result is added to
            // errorCount.
            for (int k = 0; k < this.pending.getCount(); ++k) {
                final PdfWriterBase asn1Item = this.pending.get(k);
                if (asn1Item instanceof AnnotationItem) {
                    // Annotations are written and counted but never registered.
                    this.errorCount += ((AnnotationItem) asn1Item).write(this);
                } else if (asn1Item instanceof SchemaAttribute) {
                    final SchemaAttribute schemaAttribute = (SchemaAttribute) asn1Item;
                    final int write = schemaAttribute.write(this);
                    this.errorCount += write;
                    if (write == 0) {
                        SchemaUtil.registerNamedItem(this.attributes, schemaAttribute, schemaAttribute.getQualifiedName());
                    }
                } else if (asn1Item instanceof ComplexTypeDefinition) {
                    final ComplexTypeDefinition complexTypeDefinition = (ComplexTypeDefinition) asn1Item;
                    final int write2 = complexTypeDefinition.write(this);
                    this.errorCount += write2;
                    if (write2 == 0) {
                        SchemaUtil.registerNamedItem(this.attributeGroups, complexTypeDefinition, complexTypeDefinition.getQualifiedName());
                    }
                } else if (asn1Item instanceof ComplexType) {
                    final ComplexType complexType = (ComplexType) asn1Item;
                    final int write3 = complexType.write(this);
                    this.errorCount += write3;
                    if (write3 == 0) {
                        SchemaUtil.registerNamedItem(this.types, complexType, complexType.getQualifiedName());
                    }
                } else if (asn1Item instanceof SimpleType) {
                    final SimpleType simpleTypeDecl = (SimpleType) asn1Item;
                    // disableDefaults is called before write for simple types, as markReference is
                    // for elements.
                    simpleTypeDecl.disableDefaults();
                    final int write4 = simpleTypeDecl.write(this);
                    this.errorCount += write4;
                    if (write4 == 0) {
                        SchemaUtil.registerNamedItem(this.types, simpleTypeDecl, simpleTypeDecl.getQualifiedName());
                    }
                } else if (asn1Item instanceof XsdElement) {
                    final XsdElement xsdElement = (XsdElement) asn1Item;
                    xsdElement.markReference();
                    final int write5 = xsdElement.write(this);
                    this.errorCount += write5;
                    if (write5 == 0) {
                        SchemaUtil.registerNamedItem(this.elements, xsdElement, xsdElement.getQualifiedName());
                    }
                } else if (asn1Item instanceof SchemaElement) {
                    final SchemaElement schemaElement = (SchemaElement) asn1Item;
                    final int write6 = schemaElement.write(this);
                    this.errorCount += write6;
                    if (write6 == 0) {
                        SchemaUtil.registerNamedItem(this.groups, schemaElement, schemaElement.getQualifiedName());
                    }
                } else if (asn1Item instanceof DocumentType2) {
                    final DocumentType2 documentType2 = (DocumentType2) asn1Item;
                    final int write7 = documentType2.write(this);
                    this.errorCount += write7;
                    if (write7 == 0) {
                        SchemaUtil.registerNamedItem(this.notations, documentType2, documentType2.getQualifiedName());
                    }
                }
            }
        } catch (final ReaderStateException ex) {
            // Both failures are printed and swallowed, so callers see no exception.
            ex.printStackTrace();
        } catch (final ParseException2 ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * True when the shared set does not contain the given string; schemaSet must already be
     * assigned.
     */
    public final boolean isMissingSchema(final String s) {
        return !this.schemaSet.contains(s);
    }

    /**
     * Passed as the second argument to the resolver when resolveImport opens a location.
     */
    public final void setBaseUri(final String baseUri) {
        this.baseUri = baseUri;
    }

    public final KeyedRegistry getAttributeGroups() {
        return this.attributeGroups;
    }
}
