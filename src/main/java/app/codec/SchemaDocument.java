/*
 * Builds a schema node from an XML stream. parseSchema reads the current element's attributes,
 * hands each recognized child element to its own parser, and collects the results as items.
 * setNext links every collected item back to this schema.
 */
package app.codec;

/**
 * Represents the XSD document schema.
 */
public final class SchemaDocument extends NamedNode {
  private KeyedRegistry elements;
  private KeyedRegistry types;
  private KeyedRegistry groups;

  public SchemaDocument() {
    this.elements = new KeyedRegistry();
    this.types = new KeyedRegistry();
    this.groups = new KeyedRegistry();
  }

  /**
   * Reads the schema element and its supported children.
   */
  static SchemaDocument parseSchema(XmlStreamReader reader) {
    SchemaDocument schema = new SchemaDocument();
    PdfWriterBase element;
    try {
      // The reader must sit on the schema's start element. The id and schemaLocation attributes
      // get their own setters, and all others go through putOnce.
      for (int i = 0; i < reader.getAttributeCount(); i++) {
        String name = reader.getAttributeName(i);
        String value = reader.getAttributeValueAt(i);
        if ("id".equals(name)) {
          schema.setId(value);
        } else if ("schemaLocation".equals(name)) {
          schema.setName2(value);
        } else {
          schema.putOnce(name, value);
        }
      }
      while (reader.hasNext()) {
        reader.next();
        switch (reader.getEventType()) {
          // start element
          case 1 -> {
            if ("annotation".equals(reader.getLocalName())) {
              element = AnnotationItem.parseAnnotation(reader);
              schema.getItems().add(element);
            } else if ("simpleType".equals(reader.getLocalName())) {
              element = SimpleType.parseSimpleType(reader);
              schema.getItems().add(element);
            } else if ("complexType".equals(reader.getLocalName())) {
              element = ComplexType.read(reader);
              schema.getItems().add(element);
            } else if ("group".equals(reader.getLocalName())) {
              element = SchemaElement.parse(reader);
              schema.getItems().add(element);
            } else if ("attributeGroup".equals(reader.getLocalName())) {
              element = ComplexTypeDefinition.parse(reader);
              schema.getItems().add(element);
            } else {
              // Unsupported child elements are skipped along with their content.
              SchemaRestriction.skipElement(reader);
            }
          }
          // end element
          case 2 -> {
            // The first end-element event seen here is taken as the schema's own close, so each
            // child parser must leave the reader past its own end tag.
            return schema;
          }
          default -> {
          }
        }
      }
    } catch (Exception e) {
      // A read error is printed, and the schema is returned with the items parsed so far.
      e.printStackTrace();
    }
    return schema;
  }

  @Override
  public final void setNext(PdfWriterBase value) {
    super.setNext(value);
    // Each item gets this schema as its next node and is marked compressed and visible; items
    // added later stay unlinked until setNext runs again.
    for (PdfWriterBase a : this.getItems()) {
      a.setNext(this);
      a.compressed = true;
      a.visible = true;
    }
  }
}
