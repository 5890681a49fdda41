/*
 * Loads XML Schema text into the Schema model and checks types, facets, elements, attributes,
 * wildcards and identity constraints. The load helper reads the root element and parses it, then
 * resolves the schema through a NodeCollection, so every lookup runs on a resolved model. Some
 * tests resolve a second time to show that counts and entries stay the same. Other tests cover
 * parse errors on malformed input, the DataSet helpers, refusal of a root outside the schema
 * namespace, and include paths resolved beside the including file.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataSet;
import com.aspose.words.net.System.Data.DataTable;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XML Schema part: loading a schema into its model, its errors, and include locations. */
public class XsdTest {
    /**
     * Every test schema binds the xs prefix to this namespace, and rootOutsideSchemaIsRefused
     * expects the same text in its error message.
     */
    private static final String XS = "http://www.w3.org/2001/XMLSchema";

    /**
     * Gives each test a new folder that JUnit deletes afterwards; only the include test writes
     * files into it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Parses the given text and resolves it, so a test can look up named types and elements
     * straight away.
     */
    private static Schema load(String xsd) throws Exception {
        XmlStreamReader reader = new StreamReader(new StringReader(xsd), true);
        // Moves the reader onto the root element, which parseSchema needs as its starting point.
        reader.next();
        return resolve(Schema.parseSchema(reader));
    }

    /** Resolves the schema in a set of its own, as loading does; a second call resolves it again. */
    private static Schema resolve(Schema schema) throws Exception {
        // The schema is the only member of a new collection, so resolveAll sees no other schemas.
        NodeCollection set = new NodeCollection();
        set.add(schema);
        set.resolveAll();
        return schema;
    }

    @Test
    public void schemaLoadsTypesElementsAttributesAndFacets() throws Exception {
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "' targetNamespace='urn:t' xmlns:t='urn:t'>"
                + "<xs:simpleType name='Code'><xs:restriction base='xs:string'>"
                + "<xs:maxLength value='8'/><xs:enumeration value='A1'/><xs:enumeration value='B2'/>"
                + "</xs:restriction></xs:simpleType>"
                + "<xs:simpleType name='Codes'><xs:list itemType='t:Code'/></xs:simpleType>"
                + "<xs:simpleType name='CodeOrInt'><xs:union memberTypes='t:Code xs:int'/></xs:simpleType>"
                + "<xs:complexType name='Item' block='extension restriction'><xs:sequence>"
                + "<xs:element name='code' type='t:Code'/>"
                + "<xs:element name='qty' type='xs:int' minOccurs='0' maxOccurs='unbounded'/>"
                + "</xs:sequence><xs:attribute name='id' type='xs:ID'/></xs:complexType>"
                + "<xs:element name='item' type='t:Item'/>"
                + "</xs:schema>");

        assertEquals("urn:t", schema.getTargetNamespace());
        SimpleType code = (SimpleType) schema.findType(new PdfName("Code", "urn:t"));
        RestrictionType restriction = (RestrictionType) code.getDerivation();
        // The three facets come back in document order: maxLength first, then the two
        // enumerations, so index 0 holds "8" and index 2 holds "B2".
        assertEquals(3, restriction.getFacets().size());
        assertEquals("8", ((LabeledOption) restriction.getFacets().get(0)).getValue());
        assertEquals("B2", ((LabeledOption) restriction.getFacets().get(2)).getValue());

        SimpleType codes = (SimpleType) schema.findType(new PdfName("Codes", "urn:t"));
        // After resolution the list's item type is the same Code instance returned by findType.
        assertSame(code, ((ListSpec) codes.getDerivation()).itemType);
        SimpleType union = (SimpleType) schema.findType(new PdfName("CodeOrInt", "urn:t"));
        assertEquals(2, ((UnionSpec) union.getDerivation()).getMemberTypes().size());
        // Member types keep their declared order, so t:Code is at index 0 and xs:int at index 1.
        assertSame(code, ((UnionSpec) union.getDerivation()).getMemberTypes().get(0));

        ComplexType item = (ComplexType) schema.findType(new PdfName("Item", "urn:t"));
        assertEquals(1, item.getAttributeSet().size());
        // The two block keywords combine into the single mask value that the loader stores.
        assertEquals(6, item.getBlockMask());
        ParticleSequence sequence = (ParticleSequence) item.getDerivedContentTerm();
        assertEquals(2, sequence.getParticles().getCount());
        PdfWriterBase qty = sequence.getParticles().get(1);
        // qty has minOccurs='0' and maxOccurs='unbounded'; the upper bound is compared by identity
        // with the shared OCCURS_UNBOUNDED constant.
        assertEquals(0, qty.minOccurs.intValue());
        assertSame(PdfWriterBase.OCCURS_UNBOUNDED, qty.maxOccurs);

        XsdElement element = schema.findElement(new PdfName("item", "urn:t"));
        // The element's type reference resolves to the same ComplexType object as the named type.
        assertSame(item, element.getDeclaredType());
    }

    @Test
    public void complexTypeWithAnAttributeWildcardLoads() throws Exception {
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "' targetNamespace='urn:t'>"
                + "<xs:complexType name='Open'><xs:attribute name='id' type='xs:string'/>"
                + "<xs:anyAttribute namespace='##other'/></xs:complexType></xs:schema>");
        ComplexType open = (ComplexType) schema.findType(new PdfName("Open", "urn:t"));
        // The anyAttribute wildcard is not an entry in the attribute set, so only 'id' is counted.
        assertEquals(1, open.getAttributeSet().size());
    }

    @Test
    public void qualifiedLocalAttributeIsInTheTargetNamespace() throws Exception {
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "' targetNamespace='urn:t' attributeFormDefault='qualified'>"
                + "<xs:complexType name='T'><xs:attribute name='a' type='xs:string'/>"
                + "<xs:attribute name='b' type='xs:string' form='unqualified'/></xs:complexType></xs:schema>");
        KeyedRegistry uses = ((ComplexType) schema.findType(new PdfName("T", "urn:t"))).getAttributeSet();
        // attributeFormDefault='qualified' puts 'a' under urn:t, so it is looked up with that
        // namespace.
        assertEquals("urn:t", uses.get(new PdfName("a", "urn:t")).getQualifiedName().getFallback());
        // form='unqualified' overrides the default, so 'b' is keyed with an empty namespace.
        assertEquals("", uses.get(new PdfName("b", "")).getQualifiedName().getFallback());
    }

    @Test(expected = IllegalStateException.class)
    public void wildcardThatFailsToReadIsNotReturned() throws Exception {
        // The end tag does not match the start tag, so parse must throw rather than return a
        // wildcard.
        XmlStreamReader reader = new StreamReader(new StringReader("<any namespace='##other'></other>"), true);
        reader.next();
        WildcardParticle.parse(reader);
    }

    @Test(expected = IllegalStateException.class)
    public void attributeWildcardThatFailsToReadIsNotReturned() throws Exception {
        XmlStreamReader reader = new StreamReader(new StringReader("<anyAttribute namespace='##other'></other>"), true);
        reader.next();
        AnyAttributeDecl.parse(reader);
    }

    @Test(expected = IllegalStateException.class)
    public void simpleContentThatFailsToReadIsNotReturned() throws Exception {
        XmlStreamReader reader = new StreamReader(new StringReader("<simpleContent></other>"), true);
        reader.next();
        ComplexTypeDefinition2.parse(reader);
    }

    @Test
    public void restrictionWildcardWiderThanItsBaseCountsAnError() throws Exception {
        String restriction = "<xs:complexType name='%s'><xs:simpleContent><xs:restriction base='t:B'>"
                + "<xs:anyAttribute namespace='%s'/></xs:restriction></xs:simpleContent></xs:complexType>";
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "' targetNamespace='urn:t' xmlns:t='urn:t'>"
                + "<xs:complexType name='B'><xs:simpleContent><xs:extension base='xs:string'>"
                + "<xs:anyAttribute namespace='##other'/></xs:extension></xs:simpleContent></xs:complexType>"
                + String.format(restriction, "Wider", "##any") + String.format(restriction, "Narrower", "urn:o")
                + "</xs:schema>");
        // B allows ##other. '##any' also admits urn:t and no namespace, so Wider is not a subset
        // and gets one error. 'urn:o' is neither urn:t nor absent, so Narrower has none.
        assertEquals(1, schema.findType(new PdfName("Wider", "urn:t")).errorCount);
        assertEquals(0, schema.findType(new PdfName("Narrower", "urn:t")).errorCount);
        resolve(schema);
        // A second resolve leaves Wider's error count at one, so errors are not counted again.
        assertEquals(1, schema.findType(new PdfName("Wider", "urn:t")).errorCount);
    }

    @Test
    public void subsetCheckAgainstOtherWithNoNamespaceSet() {
        NamespaceConstraint target = new NamespaceConstraint(null);
        target.setNamespace("urn:t");
        target.parseNamespaces("##targetNamespace");
        NamespaceConstraint other = new NamespaceConstraint(null);
        other.parseNamespaces("##other");
        // This test has no assertion; it passes as long as isSubsetOf returns while the other
        // constraint's namespace was never set.
        target.isSubsetOf(other);
    }

    @Test
    public void keyAndKeyrefRegisterAndReadingGoesOn() throws Exception {
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "'><xs:element name='Shop'><xs:complexType>"
                + "<xs:sequence><xs:element name='Customer' type='xs:string' maxOccurs='unbounded'/>"
                + "</xs:sequence></xs:complexType>"
                + "<xs:key name='pk'><xs:selector xpath='Customer'/><xs:field xpath='.'/></xs:key>"
                + "<xs:keyref name='fk' refer='pk'><xs:selector xpath='Order'/><xs:field xpath='@cust'/>"
                + "</xs:keyref></xs:element><xs:element name='Note' type='xs:string'/></xs:schema>");

        // The keyref's selector names 'Order', which no element declares, yet 'Note' after it is
        // still read, giving two elements.
        assertEquals(2, schema.getElements().size());
        assertEquals(2, schema.getIdConstraints().size());
        RefNode keyref = (RefNode) schema.getIdConstraints().get(new PdfName("fk", ""));
        // The keyref's handle is the key under which 'pk' is registered, so following refer='pk'
        // leads to the key definition.
        XmlDefinition key = (XmlDefinition) schema.getIdConstraints().get(keyref.getHandle());
        assertEquals("pk", key.getLabel());
        PdfObjectTable[] self = ((XPathParser) key.getFields().get(0)).steps;
        assertEquals(1, self.length);
        // The field '.' parses to one path with no items.
        assertEquals(0, self[0].items.length);
    }

    @Test
    public void secondConstraintOfTheSameNameLeavesTheFirstRegistered() throws Exception {
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "'><xs:element name='A' type='xs:string'>"
                + "<xs:key name='pk'><xs:selector xpath='x'/><xs:field xpath='.'/></xs:key></xs:element>"
                + "<xs:element name='B' type='xs:string'>"
                + "<xs:unique name='pk'><xs:selector xpath='y'/><xs:field xpath='.'/></xs:unique></xs:element>"
                + "</xs:schema>");

        XmlDefinition key = (XmlDefinition) schema.getIdConstraints().get(new PdfName("pk", ""));
        // The unique named 'pk' comes second and does not replace the key, so the registered
        // selector is still 'x'.
        assertEquals("x", key.getContent().steps[0].items[0].name);
    }

    @Test
    public void secondResolveKeepsAnElementWithAKey() throws Exception {
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "'><xs:element name='A' type='xs:string'>"
                + "<xs:key name='pk'><xs:selector xpath='x'/><xs:field xpath='.'/></xs:key></xs:element></xs:schema>");
        // Resolving again must not drop the element that carries the key.
        resolve(schema);
        assertNotNull(schema.findElement(new PdfName("A", "")));
    }

    @Test
    public void secondResolveKeepsASimpleContentTypeWithAnUnknownBase() throws Exception {
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "'><xs:complexType name='T'><xs:simpleContent>"
                + "<xs:restriction base='Missing'/></xs:simpleContent></xs:complexType></xs:schema>");
        // A simpleContent restriction whose base 'Missing' does not exist is still registered
        // after a second resolve.
        resolve(schema);
        assertNotNull(schema.findType(new PdfName("T", "")));
    }

    @Test
    public void unionFieldKeepsTheStepsOfEachBranch() throws Exception {
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "'><xs:element name='Shop' type='xs:string'>"
                + "<xs:key name='pk'><xs:selector xpath='Customer'/><xs:field xpath='a/b|c'/></xs:key>"
                + "</xs:element></xs:schema>");

        XmlDefinition key = (XmlDefinition) schema.getIdConstraints().get(new PdfName("pk", ""));
        PdfObjectTable[] paths = ((XPathParser) key.getFields().get(0)).steps;
        // 'a/b|c' splits at the bar into two paths: the first has the steps a and b, the second
        // only c.
        assertEquals(2, paths.length);
        assertEquals(2, paths[0].items.length);
        assertEquals(1, paths[1].items.length);
        assertEquals("c", paths[1].items[0].name);
    }

    @Test
    public void restrictionOfAnInlineSimpleTypeLoads() throws Exception {
        Schema schema = load("<xs:schema xmlns:xs='" + XS + "' targetNamespace='urn:t'><xs:simpleType name='Short'>"
                + "<xs:restriction><xs:simpleType><xs:restriction base='xs:string'/></xs:simpleType>"
                + "<xs:maxLength value='4'/></xs:restriction></xs:simpleType></xs:schema>");

        SimpleType type = (SimpleType) schema.findType(new PdfName("Short", "urn:t"));
        // The restriction has no base attribute but an inline simpleType, and its one maxLength
        // facet is still read.
        assertEquals(1, ((RestrictionType) type.getDerivation()).getFacets().size());
    }

    @Test
    public void dataSetShapedFromSchema() throws Exception {
        String orders = "<xs:schema xmlns:xs='" + XS + "'><xs:element name='Orders'%s><xs:complexType>"
                + "<xs:sequence><xs:element name='Order'><xs:complexType><xs:sequence>"
                + "<xs:element name='id' type='xs:int'/></xs:sequence></xs:complexType></xs:element>"
                + "</xs:sequence></xs:complexType></xs:element></xs:schema>";
        Schema schema = load(String.format(orders, ""));
        // Without an IsDataSet attribute the Orders element counts as a DataSet element.
        assertTrue(SchemaUtils2.isDataSetElement(schema.findElement(new PdfName("Orders", "")), schema));
        Schema notDataSet = load(String.format(orders, " IsDataSet='false'"));
        // IsDataSet='false' turns that off for the same element.
        assertFalse(SchemaUtils2.isDataSetElement(notDataSet.findElement(new PdfName("Orders", "")), notDataSet));

        DataSet ds = new DataSet();
        DataTable order = ds.getTables().add(new DataTable("Order"));
        order.getColumns().add("id", Integer.class);
        DataTable line = ds.getTables().add(new DataTable("Order Line"));
        MetadataHolder relation = new MetadataHolder();
        relation.setVersion("Order");
        relation.setAuthor("Order Line");
        relation.setLicense("id");
        relation.setTitle("id");
        relation.markSigned();
        relation.markDeprecated();
        // The test passes null as the last argument.
        DataRelation rel = SchemaUtils2.createRelation(relation, ds, null);

        // The relation name joins the two table names with '_', and the space in "Order Line" is
        // encoded, giving Order_Order_x0020_Line.
        assertEquals("Order_Order_x0020_Line", rel.getRelationName());
        assertSame(line, rel.getChildTable());
        // Line had no columns before the call, so createRelation added 'id' with the Integer type
        // of Order's 'id'.
        assertEquals(Integer.class, line.getColumns().get("id").getDataType());
        assertTrue(rel.getNested());
        // After the call the relation's parent columns equal Order's primary key.
        assertArrayEquals(rel.getParentColumns(), order.getPrimaryKey());
    }

    @Test
    public void rootOutsideSchemaIsRefused() throws Exception {
        try {
            // A root element outside the XML Schema namespace must throw, so reaching fail() means
            // it was accepted.
            load("<note/>");
            fail();
        } catch (ReaderStateException e) {
            assertTrue(e.getMessage().contains("http://www.w3.org/2001/XMLSchema"));
        }
    }

    @Test
    public void includeResolvedBesideSchemaButNotOutsideIt() throws Exception {
        File sub = dir.newFolder("schemas");
        File main = new File(sub, "main.xsd");
        Files.write(main.toPath(), "<schema/>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(sub, "types.xsd").toPath(), "<types/>".getBytes(StandardCharsets.UTF_8));
        Files.write(dir.newFile("secret.xsd").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        PairResolver resolver = new FileStreamResolver();

        // A file next to main.xsd is found from main.xsd's path and is read as a stream.
        try (InputStream in = (InputStream) resolver.resolve("types.xsd", main.getPath())) {
            assertEquals("<types/>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // A path that climbs out of main.xsd's folder gives null even though secret.xsd exists.
        assertNull(resolver.resolve("../secret.xsd", main.getPath()));
        // A file that does not exist also gives null, not an exception.
        assertNull(resolver.resolve("missing.xsd", main.getPath()));
    }
}
