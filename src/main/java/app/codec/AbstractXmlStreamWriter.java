/*
 * Writes XML elements, attributes and namespace declarations to an outputter while tracking open
 * elements as a chain of MarkupElement objects: namespaceContext2 is the innermost open element,
 * and its getParent links lead back to the root made in the constructor. A start tag is left open
 * (closeStartPending) so attributes and namespace declarations can still be added; the next start
 * tag or end call closes it. writeState records the document position: 1 starts the root on the
 * next element, 2 is inside the root, and 3 means the root has been closed. Finished elements go
 * into a small reuse pool (namespaceStack, stackDepth), which startTag draws from. An optional
 * validator receives start, attribute and end events, and its result is stored in contentState.
 */
package app.codec;

import java.io.IOException;
import java.util.Objects;

public abstract class AbstractXmlStreamWriter extends AbstractEncodedKey {
   /**
    * The innermost open element; when isRoot is true on it, no element is open.
    */
   protected MarkupElement namespaceContext2;
   protected final boolean prettyPrint;
   /**
    * When present, its isValid result decides in endElement whether an element with no content is
    * written in empty form, overriding the caller's choice.
    */
   protected final Validatable charEscaper;
   protected NamespaceResolver elementHandler = null;
   /**
    * Head of the pool of finished elements, linked through setParentNode; startTag takes from here
    * before creating a new child.
    */
   protected MarkupElement namespaceStack = null;
   /**
    * Number of elements in the pool; pushes stop at 8, so extra finished elements are simply
    * dropped.
    */
   protected int stackDepth = 0;
   protected static final String xmlPrefix = XmlPrefixes.xmlPrefix();
   protected static final String xmlnsPrefix = XmlPrefixes.xmlnsPrefix();

   /**
    * An empty prefix is routed to setDefaultNamespace, so uri is only null-checked for non-empty
    * prefixes. The two reserved prefixes may bind only to their fixed URIs, and those URIs may not
    * be bound to any other prefix.
    */
   public final void setPrefixedNamespace(String prefix, String uri) throws ParseException2 {
      Objects.requireNonNull(prefix, "Can not pass null 'prefix' value");
      if (prefix.length() == 0) {
         this.setDefaultNamespace(uri);
      } else {
         Objects.requireNonNull(uri, "Can not pass null 'uri' value");
         if (prefix.equals(xmlPrefix)) {
            if (!uri.equals("http://www.w3.org/XML/1998/namespace")) {
               XmlWriterErrors.throwFormatted(ErrorMessages.XML_PREFIX_WRONG_URI, uri);
            }
         } else if (prefix.equals(xmlnsPrefix)) {
            if (!uri.equals("http://www.w3.org/2000/xmlns/")) {
               XmlWriterErrors.throwFormatted(ErrorMessages.XMLNS_PREFIX_WRONG_URI, uri);
            }
         } else if (uri.equals("http://www.w3.org/XML/1998/namespace")) {
            XmlWriterErrors.throwFormatted(ErrorMessages.XML_URI_WRONG_PREFIX, prefix);
         } else if (uri.equals("http://www.w3.org/2000/xmlns/")) {
            XmlWriterErrors.throwFormatted(ErrorMessages.XMLNS_URI_WRONG_PREFIX, prefix);
         }

         // Example: prefix "a" with uri "" fails here unless strictMode is set; with strictMode it
         // reaches writeNamespaceDeclaration unchanged.
         if (!this.strictMode && uri.length() == 0) {
            XmlWriterErrors.throwError(ErrorMessages.EMPTY_NAMESPACE_URI);
         }

         this.writeNamespaceDeclaration(prefix, uri);
      }
   }

   /**
    * startElementNs calls this with its arguments reordered as prefix, local name, then namespace
    * URI.
    */
   protected abstract void writeStartTag(String prefix, String localName, String namespaceUri) throws ParseException2;

   /**
    * Set for XML 1.1 output, where a prefix may be bound to the empty URI.
    */
   protected boolean strictMode;

   @Override
   public final void endTag(String name) throws ParseException2 {
      this.writeEndElement();
   }

   @Override
   public final void writePrefix(String prefix, String uri) throws ParseException2 {
      this.setPrefixedNamespace(prefix, uri);
   }

   @Override
   public final void writeNameRecord(String rootName, String systemId, String publicId, String internalSubset) throws ParseException2 {
      this.writeDtd(rootName, systemId, publicId, internalSubset);
   }

   /**
    * Clears the pending flag first, then finishes the open start tag: the empty-element branch
    * calls flushBuffer and the other calls closeTag. An empty element is also ended at once: it is
    * popped to its parent, writeState becomes 3 when that parent is the root, the validator gets
    * its end event, and the element joins the pool.
    */
   @Override
   protected final void closeStartTag(boolean emptyElement) throws ParseException2 {
      this.closeStartPending = false;

      try {
         if (emptyElement) {
            this.outputter.flushBuffer();
         } else {
            this.outputter.closeTag();
         }
      } catch (IOException e) {
         throw new TextIOException(e);
      }

      if (this.validator != null) {
         // For an empty element this result is overwritten by the end-element validation just
         // below.
         this.contentState = this.validator.validateElementAndAttributes();
      }

      if (emptyElement) {
         MarkupElement current = this.namespaceContext2;
         this.namespaceContext2 = current.getParent();
         if (this.namespaceContext2.isRoot()) {
            this.writeState = 3;
         }

         if (this.validator != null) {
            this.contentState = this.validator.validateElementEnd(current.getLocalName(), current.getValue(), current.getPrefix2());
         }

         // keep up to 8 finished elements for reuse
         if (this.stackDepth < 8) {
            current.setParentNode(this.namespaceStack);
            this.namespaceStack = current;
            ++this.stackDepth;
         }
      }
   }

   /**
    * When checkProlog is set, an attribute is allowed only while a start tag is still open; it is
    * written with no namespace and no prefix.
    */
   @Override
   public final void writeAttribute(String name, String value) throws ParseException2 {
      if (!this.closeStartPending && this.checkProlog) {
         XmlWriterErrors.throwMsg(ErrorMessages.ATTRIBUTE_OUTSIDE_START_ELEMENT);
      }

      this.writeAttributeNs(name, null, null, value);
   }

   /**
    * The argument is used as the element name. closeOpenElement finishes any pending start tag or
    * handles the root and second-root cases; then a new current element is pushed, and its name is
    * written with the start tag left open.
    */
   @Override
   public final void startTag(String cdata) throws ParseException2 {
      this.closeOpenElement(cdata, null);
      if (this.validator != null) {
         this.validator.validateElementStart(cdata, "", "");
      }

      // Cleared so that endElement takes its early empty close only if something sets this flag
      // again before the end call.
      this.emptyElement = false;
      // A pooled element is reused as the new current element. The pool head becomes whatever
      // reparent returns, and stackDepth drops by one to stay in step with the pool.
      MarkupElement pooled = this.namespaceStack;
      if (pooled != null) {
         this.namespaceStack = pooled.reparent(this.namespaceContext2, cdata);
         --this.stackDepth;
         this.namespaceContext2 = pooled;
      } else {
         this.namespaceContext2 = this.namespaceContext2.createChild(cdata);
      }

      // Leaving the tag open lets writeAttribute and namespace calls follow; the next start or end
      // call closes it.
      this.contentWritten = true;
      this.closeStartPending = true;

      try {
         this.outputter.writeStringValue(cdata);
      } catch (IOException e) {
         throw new TextIOException(e);
      }
   }

   /**
    * Resolved from the current element, so the answer depends on which element is open at the time
    * of the call.
    */
   @Override
   public final String getNamespaceURI(String prefix) {
      return this.namespaceContext2.getNamespaceURI(prefix);
   }

   /**
    * Marks a start tag as open, as startTag does, and writes value. A non-empty prefix sends it
    * through outputter.writeAttribute; a null or zero-length prefix sends it through
    * writeStringValue.
    */
   protected final void writeCharacters(String prefix, String value) throws ParseException2 {
      this.contentWritten = true;
      this.closeStartPending = true;

      try {
         boolean hasPrefix = prefix != null && prefix.length() > 0;
         if (hasPrefix) {
            this.outputter.writeAttribute(prefix, value);
         } else {
            this.outputter.writeStringValue(value);
         }
      } catch (IOException e) {
         throw new TextIOException(e);
      }
   }

   /**
    * Records the attribute on the current element when trackIds is set, validates it, then writes
    * it. Values of 12 or more characters that fit in charBuffer are copied there and written as
    * characters. The buffer is allocated once and reused. Example: a 20-character value with a
    * buffer of at least 20 goes to writeAttributeChars, while an 8-character value goes to
    * writeAttributeNamed.
    */
   protected final void writeAttributeNs(String name, String ns, String prefix, String value) throws ParseException2 {
      if (this.trackIds) {
         this.namespaceContext2.writeAttribute(ns, name);
      }

      if (this.validator != null) {
         this.validator.validateAttribute(name, ns, prefix, value);
      }

      try {
         int length = value.length();
         if (length >= 12) {
            char[] buffer = this.charBuffer;
            if (buffer == null) {
               buffer = this.config.allocateCharBuffer();
               this.charBuffer = buffer;
            }

            if (length <= buffer.length) {
               value.getChars(0, length, buffer, 0);
               if (prefix != null && prefix.length() > 0) {
                  this.outputter.writeNamedChars(prefix, name, buffer, length);
               } else {
                  this.outputter.writeAttributeChars(name, buffer, length);
               }
               return;
            }
         }

         if (prefix != null && prefix.length() > 0) {
            this.outputter.writeNamespaceDecl(prefix, name, value);
         } else {
            this.outputter.writeAttributeNamed(name, value);
         }
      } catch (IOException e) {
         throw new TextIOException(e);
      }
   }

   /**
    * Called before any new element. A pending start tag is closed in the form chosen by
    * emptyElement. Otherwise state 1 starts the root element, and state 3 (root already closed)
    * raises an error under checkProlog or returns to state 2. The error text joins prefix and
    * name, for example "p:item".
    */
   protected final void closeOpenElement(String text, String prefix) throws ParseException2 {
      if (this.closeStartPending) {
         this.closeStartTag(this.emptyElement);
      } else {
         int state = this.writeState;
         if (state == 1) {
            this.startRootElement(text, prefix);
         } else if (state == 3) {
            if (this.checkProlog) {
               boolean tlen = prefix != null && prefix.length() != 0;
               String desc = tlen ? prefix + ":" + text : text;
               XmlWriterErrors.throwFormattedArg(ErrorMessages.SECOND_ROOT_ELEMENT, desc);
            }

            this.writeState = 2;
         }
      }
   }

   /**
    * Writes a namespace declaration with "xmlns" as the first name part and prefix as the second.
    * It uses the same 12-character and buffer-fit rule as writeAttributeNs to choose between the
    * char-array call and the String call.
    */
   protected final void writeNamespaceValue(String prefix, String uri) throws ParseException2 {
      try {
         int length = uri.length();
         if (length >= 12) {
            char[] buffer = this.charBuffer;
            if (buffer == null) {
               buffer = this.config.allocateCharBuffer();
               this.charBuffer = buffer;
            }

            if (length <= buffer.length) {
               uri.getChars(0, length, buffer, 0);
               this.outputter.writeNamedChars("xmlns", prefix, buffer, length);
               return;
            }
         }

         this.outputter.writeNamespaceDecl("xmlns", prefix, uri);
      } catch (IOException e) {
         throw new TextIOException(e);
      }
   }

   /**
    * Writes an attribute named "xmlns" whose value is the argument. A null argument counts as
    * length 0 and is passed to writeAttributeNamed as it is.
    */
   protected final void writeNamespacePrefix(String prefix) throws ParseException2 {
      try {
         int length = prefix == null ? 0 : prefix.length();
         if (length >= 12) {
            char[] buffer = this.charBuffer;
            if (buffer == null) {
               buffer = this.config.allocateCharBuffer();
               this.charBuffer = buffer;
            }

            if (length <= buffer.length) {
               prefix.getChars(0, length, buffer, 0);
               this.outputter.writeAttributeChars("xmlns", buffer, length);
               return;
            }
         }

         this.outputter.writeAttributeNamed("xmlns", prefix);
      } catch (IOException e) {
         throw new TextIOException(e);
      }
   }

   @Override
   protected final String describeElement() {
      return this.namespaceContext2.getQualifiedName();
   }

   @Override
   public final void startElementNs(String namespace, String name, String prefix) throws ParseException2 {
      this.writeStartTag(prefix, name, namespace);
      this.emptyElement = false;
   }

   public abstract void setDefaultNamespace(String arg0) throws ParseException2;

   /**
    * Always writes a separate end tag; writeEndElement instead passes autoClose as the preferred
    * form.
    */
   @Override
   public final void writeFullEndElement() throws ParseException2 {
      this.endElement(false);
   }

   @Override
   public final void writeEndElement() throws ParseException2 {
      this.endElement(this.autoClose);
   }

   private void endElement(boolean emptyElement) throws ParseException2 {
      if (this.closeStartPending && this.emptyElement) {
         this.emptyElement = false;
         this.closeStartTag(true);
      }

      // An end call is valid only inside the root element.
      if (this.writeState != 2) {
         XmlWriterErrors.throwMsg("No open start element, when trying to write end element");
      }

      // The name parts and the parent must be read before setParentNode relinks this element into
      // the pool, because that call replaces its parent link.
      MarkupElement current = this.namespaceContext2;
      String prefix = current.getPrefix2();
      String elementName = current.getLocalName();
      String namespace = current.getValue();
      this.namespaceContext2 = current.getParent();
      // keep up to 8 finished elements for reuse
      if (this.stackDepth < 8) {
         current.setParentNode(this.namespaceStack);
         this.namespaceStack = current;
         ++this.stackDepth;
      }

      // If the start tag was already closed, content followed, so a separate end tag is written.
      // If it is still open, the element has no content: it is either closed in empty form
      // (autoClose or the charEscaper result) or its start tag is closed and an end tag follows.
      // Example: with no charEscaper and autoClose true, an element with no content ends in empty
      // form; with autoClose false it gets a full start and end tag pair.
      if (!this.closeStartPending) {
         try {
            this.outputter.writeKeyValue(prefix, elementName);
         } catch (IOException e) {
            throw new TextIOException(e);
         }

         if (this.namespaceContext2.isRoot()) {
            this.writeState = 3;
         }

         if (this.validator != null) {
            this.contentState = this.validator.validateElementEnd(elementName, namespace, prefix);
         }
      } else {
         if (this.validator != null) {
            this.contentState = this.validator.validateElementAndAttributes();
         }

         this.closeStartPending = false;

         try {
            if (this.charEscaper != null) {
               emptyElement = this.charEscaper.isValid();
            }

            if (emptyElement) {
               this.outputter.flushBuffer();
               if (this.namespaceContext2.isRoot()) {
                  this.writeState = 3;
               }

               if (this.validator != null) {
                  this.contentState = this.validator.validateElementEnd(elementName, namespace, prefix);
               }

               return;
            }

            this.outputter.closeTag();
         } catch (IOException e) {
            throw new TextIOException(e);
         }

         try {
            this.outputter.writeKeyValue(prefix, elementName);
         } catch (IOException e) {
            throw new TextIOException(e);
         }

         if (this.namespaceContext2.isRoot()) {
            this.writeState = 3;
         }

         if (this.validator != null) {
            this.contentState = this.validator.validateElementEnd(elementName, namespace, prefix);
         }
      }
   }

   public abstract void writeNamespaceDeclaration(String arg0, String arg1) throws ParseException2;

   /**
    * Starts with a fresh root MarkupElement as the current element, so writeState alone decides
    * whether the first element is the root.
    */
   public AbstractXmlStreamWriter(AbstractTextWriter baseWriter, String charset, WriterOptions opts, boolean prettyPrint) {
      super(baseWriter, charset, opts);
      this.namespaceContext2 = MarkupElement.create();
      this.prettyPrint = prettyPrint;
      this.charEscaper = opts.getValidatable();
   }
}
