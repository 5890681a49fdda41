/*
 * Holds an XPath-like selector read from XML attributes and, when written against a Schema,
 * compiles its xpath text into an array of PdfObjectTable steps. fromReader takes id, xpath and
 * other attributes plus an optional leading annotation. write resets currentStep, runs
 * parseExpression, then registers the id in the schema's component map. parseExpression handles
 * one '|'-separated alternative and passes it to parseStep, which reads one '/'-separated segment
 * into a TableItem and recurses for the next, setting currentStep to null on failure.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public final class XPathParser extends PdfWriterBase {
  /**
   * The compiled alternatives, in source order, filled by write.
   */
  PdfObjectTable[] steps;
  private XmlNamespaceInitializer compiledPattern;
  private boolean strict;
  private String xpath;
  /**
   * The table being filled during parsing; null marks a failed parse.
   */
  PdfObjectTable currentStep;


  private void parseExpression(String xpath, int offset, List parsedSteps, Schema schema) {
    offset = skipWhitespace(xpath, offset);
    // A leading '.' followed by '//', with whitespace allowed between them, marks the table dirty
    // and is consumed; for example, ".//a" sets dirty and parses "a" from offset 3.
    if ((xpath.length() >= offset + 3) && (xpath.charAt(offset) == '.')) {
      int next = skipWhitespace(xpath, offset + 1);
      if (xpath.length() > next + 2 && xpath.substring(next, next + 2).indexOf("//") == 0) {
        currentStep.dirty = true;
        offset = next + 2;
      }
    }
    parseStep(xpath, offset, new ArrayList(), parsedSteps, schema);
  }


  /**
   * Returns the first offset at or after offset that is not a tab, newline, carriage return or
   * space, or the string length if there is none.
   */
  private static int skipWhitespace(String xpath, int offset) {
    boolean test = true;
    while (test && xpath.length() > offset) {
      switch (xpath.charAt(offset)) {
        case '\t':
        case '\n':
        case '\r':
        case ' ':
          offset++;
          break;
        default:
          test = false;
      }
    }

    return offset;
  }


  public static XPathParser fromReader(XmlStreamReader reader) throws ParseException2 {
    XPathParser parser = new XPathParser();
    
    try {
      for (int i = 0; i < reader.getAttributeCount(); i++) {
        String name = reader.getAttributeName(i);
        String value = reader.getAttributeValue(i);
        if ("id".equals(name)) {
          parser.setName(value);
        } else if ("xpath".equals(name)) {
          parser.xpath = value;
        } else {
          parser.putOnce(name, value);
        }
      }
    } catch (Exception ex) {
      // A failure while reading attributes is printed and swallowed, so the parser is still
      // returned with the attributes set before the failure.
      ex.printStackTrace();
    }
    
    // Only the first start-element "annotation" element is read. Any other start element, or any
    // end-element event, ends the scan. Deeper events are skipped.
    int state = 1;
    while (reader.hasNext()) {
      reader.next();
      switch (reader.getEventType()) {
        case 1:
          if ((state > 1) || !"annotation".equals(reader.getLocalName())) {
            break;
          }
          parser.setHandler(AnnotationItem.parseAnnotation(reader));
          state = 2;
          continue;
        case 2:
          break;
        default:
          continue;
      }
      break;
    }

    return parser;
  }


  private void parseStep(String xpath, int offset, List currentStep, List parsedPaths, Schema schema) {
    offset = skipWhitespace(xpath, offset);
    if (xpath.length() == offset) {
      return;
    }
    
    PdfObjectTable.TableItem segment = new PdfObjectTable.TableItem();
    if ('@' == xpath.charAt(offset)) {
      if (strict) {
        this.currentStep = null;
        return;
      }
      
      offset++;
      segment.readOnly = true;
      offset = skipWhitespace(xpath, offset);
      if (xpath.length() > offset && xpath.charAt(offset) == '*') {
        offset++;
        segment.hidden = true;
      }
    }

    // A '.' sets required. Such segments are never added to the list, and only they may have an
    // empty name.
    if ('.' == xpath.charAt(offset)) {
      offset++;
      segment.required = true;
    }

    if (xpath.length() > offset && '*' == xpath.charAt(offset)) {
      offset++;
      segment.hidden = true;
    }

    // The "child" keyword is consumed only when '::' follows; otherwise the text is read as an
    // ordinary name that starts with 'c'.
    if ((xpath.length() > offset + 5) &&
            ('c' == xpath.charAt(offset)) &&
            (xpath.substring(offset, offset + 5).indexOf("child") == 0)) {
      int axisEnd = skipWhitespace(xpath, offset + 5);
      if (xpath.length() > axisEnd && xpath.charAt(axisEnd) == ':' && xpath.charAt(axisEnd + 1) == ':') {
        axisEnd += 2;

        if (xpath.length() > axisEnd && xpath.charAt(axisEnd) == '*') {
          offset = axisEnd + 1;
          segment.hidden = true;
        } else {
          offset = skipWhitespace(xpath, axisEnd);
        }
      }
    }

    // "attribute::" works like '@': strict mode rejects it, and otherwise it marks the segment
    // readOnly.
    if (((xpath.length() > offset + 9) &&
            'a' == xpath.charAt(offset)) &&
            (xpath.substring(offset, offset + 9).indexOf("attribute") == 0)) {
      int axisEnd = skipWhitespace(xpath, offset + 9);
      if (xpath.length() > axisEnd && xpath.charAt(axisEnd) == ':' && xpath.charAt(axisEnd + 1) == ':') {
        if (strict) {
          this.currentStep = null;
          return;
        }

        axisEnd += 2;
        segment.readOnly = true;
        if (xpath.length() > axisEnd && xpath.charAt(axisEnd) == '*') {
          offset = axisEnd + 1;
          segment.hidden = true;
        } else {
          offset = skipWhitespace(xpath, axisEnd);
        }
      }
    }

    int offsetName = offset;
    while (xpath.length() > offsetName && XmlCharUtil.isNameChar(xpath.charAt(offsetName))) {
      offsetName++;
    }
    
    // An empty name, for example "/" with nothing after it, fails the whole expression; "." has none.
    if (offsetName == offset && !segment.required) {
      this.currentStep = null;
      return;
    }

    if (xpath.length() == offsetName || xpath.charAt(offsetName) != ':') {
      segment.name = xpath.substring(offset, offsetName);
    } else {
      // Prefixed names are always rejected.
      String namespacePrefix = xpath.substring(offset, offsetName);

      if (xpath.length() > (++offsetName) && xpath.charAt(offsetName) == '*') {
        String message = "Specified prefix '" + namespacePrefix + "' is not declared.";
        this.currentStep = null;
        return;
      }

      offset = offsetName;
      while (xpath.length() > offsetName && XmlCharUtil.isNameChar(xpath.charAt(offsetName))) {
        offsetName++;
      }

      segment.name = xpath.substring(offset, (offsetName - offset) + offset);

      String message = "Specified prefix '" + namespacePrefix + "' is not declared.";
      this.currentStep = null;
      return;
    }

    if (!segment.required) {
      currentStep.add(segment);
    }

    offset = skipWhitespace(xpath, offsetName);

    if (xpath.length() == offset) {
      this.currentStep.items = (PdfObjectTable.TableItem[]) currentStep.toArray(new PdfObjectTable.TableItem[currentStep.size()]);
      parsedPaths.add(this.currentStep);
    } else if (xpath.charAt(offset) == '/') {
      if (segment.readOnly) {
        this.currentStep = null;
        return;
      }

      PdfObjectTable pathStep = this.currentStep;
      parseStep(xpath, offset + 1, currentStep, parsedPaths, schema);

      if (this.currentStep == null) {
        return; // Propagate error
      }

      pathStep.items = (PdfObjectTable.TableItem[]) currentStep.toArray(new PdfObjectTable.TableItem[currentStep.size()]);
    } else if (xpath.charAt(offset) == '|') {
      this.currentStep.items = (PdfObjectTable.TableItem[]) currentStep.toArray(new PdfObjectTable.TableItem[currentStep.size()]);
      parsedPaths.add(this.currentStep);
      this.currentStep = new PdfObjectTable();
      parseExpression(xpath, offset + 1, parsedPaths, schema);
    } else {
      // Any other character after a name fails the expression, but alternatives already added to
      // parsedPaths stay there.
      this.currentStep = null;
    }
  }


  @Override
  public final int write(Schema schema) {
    // setKind at the end records the schema's kind, so a later call with a schema of the same kind
    // returns 0 without parsing again.
    if (this.getKind() == schema.getKind()) {
      return 0;
    }

    if (this.compiledPattern == null) {
      this.compiledPattern = new XmlNamespaceInitializer(new UniqueNameSet());
    }

    // Parsing works through the currentStep field: it starts as an empty table, each '|' swaps in
    // a new one, and any failure sets it to null.
    currentStep = new PdfObjectTable();
    List steps = new ArrayList();
    parseExpression(this.xpath, 0, steps, schema);
    this.steps = (PdfObjectTable[]) steps.toArray(new PdfObjectTable[steps.size()]);
    SchemaUtil.registerId(this.getName(), this, schema.getComponentMap());
    this.setKind(schema.getKind());

    return this.errorCount;
  }


  public final String getXpath() {
    return xpath;
  }


  public final void setStrict() {
    strict = true;

  }
}
