/*
 * Pulls XML events from a StreamReader parsed over a DataStream or a String, and exposes them
 * through TokenReader methods plus a cursor over attributes. Event codes follow the names in
 * toString (1 START_ELEMENT, 2 END_ELEMENT, 4 CHARACTERS and so on), but advance and nextEvent
 * relabel some character events as 24 or 6. attributeIndex is -1 while on the node itself;
 * nextAttribute and moveToFirstAttribute move it, and every advance resets it. When namespaceAware
 * is false, the cursor first walks the namespace declarations (indexes 0 to namespaceCount-1) and
 * then the attributes, and the name and value getters split on that boundary.
 */
package app.codec;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class XmlTextReader extends TokenReader {

   /**
    * Calls the private constructor with namespaceAware false, so namespace declarations show up as
    * attributes.
    */
   public XmlTextReader(final Object input) {
      this(input, null, false);
   }

   @Override
   public final boolean advance() {
      // Clears the cursor and counts, so the getters describe the new event and not an attribute
      // of the previous one.
      this.resetState();

      try {
         if(this.streamReader.hasNext()) {
            this.eventType = this.streamReader.next();
            // Character events whose text ClassUtils.isXmlNameChars accepts are stored as 24,
            // which toString reports as SPACE; currentChar still returns the stream's own 4.
            if(this.eventType == 4 && ClassUtils.isXmlNameChars(this.getValue())) {
               this.eventType = 24;
            }
            return true;
         }
      } catch(final ParseException2 exts) {
         final String s = exts.getMessage();
         // If an undeclared prefix still resolves to nothing, the rest of the document is drained
         // up to END_DOCUMENT (8) before rethrowing. Any nested error stops the drain.
         if(!s.startsWith("Unexpected EOF") && s.startsWith("Undeclared namespace prefix") && (this.resolveNamespace(this.getPrefix()) == null)) {
            while(this.streamReader.getEventType() != 8) {
               try {
                  this.advance();
               } catch(final Exception ex) {
                  break;
               }
            }
         }

         // Whether or not the drain ran, the parse error is rethrown as an IllegalStateException.
         XmlTextReader.throwStreamException(exts);
      }

      // Returns false only once the stream has no further event.
      return false;
   }

   @Override
   public final int currentChar() {
      // Reads the stream's event type, so unlike readChar it never returns the relabelled 24 or 6
      // or the attribute code 10.
      return this.streamReader.getEventType();
   }

   @Override
   public final boolean hasMore() {
      return this.streamReader.isEmptyElement();
   }

   @Override
   public final int readChar() {
      // Returns 10 (ATTRIBUTE) while the cursor is on an attribute; otherwise returns the stored,
      // possibly relabelled, event type.
      return (this.attributeIndex < 0) ? this.eventType : 10;
   }

   @Override
   public final boolean skipLine() {
      // Leaves an attribute and returns to its element by resetting the cursor; returns false if
      // the cursor is already on the node.
      if(this.attributeIndex >= 0) {
         this.resetState();
         return true;
      }
      return false;
   }

   /**
    * Works like advance, but relabels those character events as 6 instead of 24 and rethrows parse
    * errors without draining the document.
    */
   public final boolean nextEvent() {
      this.resetState();
      try {
         if(this.streamReader.hasNext()) {
            this.eventType = this.streamReader.next();
            if(this.eventType == 4 && ClassUtils.isXmlNameChars(this.getValue())) {
               this.eventType = 6;
            }
            return true;
         }
      } catch(final ParseException2 exts) {
         XmlTextReader.throwStreamException(exts);
      }
      return false;
   }

   public final String nextText() {
      // Stays empty if the stream raises ParseException2.
      String mText = "";
      try {
         final String text;
         // START_ELEMENT reads the whole element text through getElementText. Types 4, 5, 6, 9, 11
         // and 12 (the bits of mask 0x1a70) and the relabelled 24 read the current text. All other
         // types give an empty string.
         if(this.eventType == 1) {
            text = this.streamReader.getElementText();
         } else if(this.eventType == 24 || ((1 << this.eventType) & 0x1a70) != 0) {
            // event types that carry text
            text = this.streamReader.getText();
         } else {
            text = "";
         }
         // getElementText moves the stream to the element's end, so eventType is refreshed to keep
         // readChar and the getters in step.
         if(this.eventType == 1) {
            this.eventType = this.streamReader.getEventType();
         }
         mText = text;
      } catch(final ParseException2 ex) {}
      return mText;
   }

   public final String getPrefix() {
      String prefix = "";
      // In namespace-aware mode the prefix is cut from the name the stream returns, up to the
      // first ':'. Otherwise a namespace declaration reports "xmlns", an attribute uses
      // getAttributePrefix after subtracting namespaceCount, and an element uses the stream's
      // prefix.
      if(this.namespaceAware) {
         if(this.attributeIndex >= 0) {
            prefix = XmlTextReader.extractPrefix(this.streamReader.getAttributeName(this.attributeIndex));
         } else if(this.hasName()) {
            prefix = XmlTextReader.extractPrefix(this.streamReader.getLocalName());
         }
      } else if((this.attributeIndex >= 0) && (this.attributeIndex < this.namespaceCount)) {
         prefix = "xmlns";
      } else if((this.attributeIndex >= this.namespaceCount) && (this.attributeIndex < (this.namespaceCount + this.attributeCount))) {
         prefix = this.streamReader.getAttributePrefix(this.attributeIndex - this.namespaceCount);
      } else if(this.hasName()) {
         prefix = this.streamReader.getPrefix();
      }
      return prefix;
   }

   public final String resolveNamespace(final String prefix) {
      // advance uses this to check whether an undeclared prefix still resolves to nothing.
      return this.streamReader.getNamespaceURI(prefix);
   }

   @Override
   public final String toString() {
      String str = null;
      // Event types 6 and 24 both print as SPACE because both come from relabelled character
      // events.
      switch(this.eventType) {
         case 12: {
            str = "CDATA";
            break;
         }
         case 5: {
            str = "COMMENT";
            break;
         }
         case 11: {
            str = "DTD";
            break;
         }
         case 8: {
            str = "END_DOCUMENT";
            break;
         }
         case 2: {
            str = "END_ELEMENT";
            break;
         }
         case 1: {
            str = "START_ELEMENT";
            break;
         }
         case 7: {
            str = "START_DOCUMENT";
            break;
         }
         case 3: {
            str = "PROCESSING_INSTRUCTION";
            break;
         }
         case 4: {
            str = "CHARACTERS";
            break;
         }
         case 6:
         case 24: {
            str = "SPACE";
            break;
         }
         case 9: {
            str = "ENTITY_REFERENCE";
            break;
         }
         case 10: {
            str = "ATTRIBUTE";
            break;
         }
         case 13: {
            str = "NAMESPACE";
            break;
         }
         case 14: {
            str = "NOTATION_DECLARATION";
            break;
         }
         case 15: {
            str = "ENTITY_DECLARATION";
            break;
         }
         default: {
            str = "Unknown constant!";
         }
      }
      return "XmlTextReader{mCurrentEvent=" + str + ", localName=" + this.getLocalName() + '}';
   }

   public final boolean nextAttribute() {
      // The first call enters the list through moveToFirstAttribute. Later calls step through
      // attributeCount entries (namespace-aware) or namespaceCount + attributeCount entries.
      // Example: one xmlns declaration and two attributes, not namespace-aware, give indexes 0, 1
      // and 2, then false with the index left at 2.
      if(this.attributeIndex < 0) {
         return this.moveToFirstAttribute();
      } else if(this.namespaceAware) {
         if((this.attributeIndex + 1) < this.attributeCount) {
            ++this.attributeIndex;
            return true;
         }
      } else if((this.attributeIndex + 1) < (this.namespaceCount + this.attributeCount)) {
         ++this.attributeIndex;
         return true;
      }
      return false;
   }

   public final boolean moveToFirstAttribute() {
      // Works only when the stored event is START_ELEMENT. The counts read here stay until the
      // next reset, and nextAttribute and the getters range-check against them.
      if(this.eventType == 1) {
         if(this.namespaceAware) {
            this.attributeCount = this.streamReader.getAttributeCount();
            if(this.attributeCount > 0) {
               this.attributeIndex = 0;
               return true;
            }
         } else {
            this.namespaceCount = this.streamReader.getNamespaceCount();
            this.attributeCount = this.streamReader.getAttributeCount();
            if((this.namespaceCount + this.attributeCount) > 0) {
               this.attributeIndex = 0;
               return true;
            }
         }
      }
      return false;
   }

   public final String getValue() {
      if(this.namespaceAware) {
         if(this.attributeIndex >= 0) {
            return this.streamReader.getAttributeValue(this.attributeIndex);
         }
      } else {
         if((this.attributeIndex >= 0) && (this.attributeIndex < this.namespaceCount)) {
            return this.streamReader.getNamespaceURIAt(this.attributeIndex);
         }
         if((this.attributeIndex >= this.namespaceCount) && (this.attributeIndex < (this.namespaceCount + this.attributeCount))) {
            return this.streamReader.getAttributeValue(this.attributeIndex - this.namespaceCount);
         }
      }
      // Outside an attribute, start element, end element and end document have no value, and
      // processing instructions give their data.
      if(this.eventType == 1 || this.eventType == 2 || this.eventType == 8) {
         return "";
      } else if(this.eventType == 3) {
         return this.streamReader.getPiData();
      } else if(this.eventType == 9) {
         String text = "";
         final SampleSource entity = this.streamReader.getEntity();
         // The replacement text comes from the general entity map, keyed by local name. Any other
         // kind of entity gives "".
         if((entity != null) && (entity instanceof SymbolTable)) {
            final EntityDeclaration declaration = ((SymbolTable) entity).getGeneralEntityMap().get(this.streamReader.getLocalName());
            text = declaration.getReplacementText();
         }
         return text;
      }
      return this.streamReader.getText();
   }

   public final String getNamespaceUri() {
      if(this.namespaceAware) {
         if(this.attributeIndex >= 0) {
            return this.streamReader.getAttributeNamespace(this.attributeIndex);
         } else if(this.hasName()) {
            return this.streamReader.getNamespaceURI();
         }
      } else if((this.attributeIndex >= 0) && (this.attributeIndex < this.namespaceCount)) {
         // A namespace declaration reports the URI bound to the prefix "xmlns".
         return this.streamReader.getNamespaceURI("xmlns");
      } else if((this.attributeIndex >= this.namespaceCount) && (this.attributeIndex < (this.namespaceCount + this.attributeCount))) {
         return this.streamReader.getAttributeNamespace(this.attributeIndex - this.namespaceCount);
      } else if(this.hasName()) {
         return this.streamReader.getNamespaceURI();
      }
      return "";
   }

   /**
    * Start and end elements (1 and 2) carry a name, prefix and namespace.
    */
   private boolean hasName() {
      // Reads the stream's live event, not eventType, so it follows the stream after nextText has
      // moved it.
      return this.streamReader.isStartElement() || this.streamReader.getEventType() == 2;
   }

   public final String getQualifiedName() {
      if(this.namespaceAware) {
         if(this.attributeIndex >= 0) {
            return this.streamReader.getAttributeName(this.attributeIndex);
         } else if(this.hasName()) {
            return this.streamReader.getLocalName();
         }
      } else if((this.attributeIndex >= 0) && (this.attributeIndex < this.namespaceCount)) {
         // A declaration with a null or empty prefix is named "xmlns"; otherwise its name is
         // "xmlns:" plus the prefix.
         final String prefix = this.streamReader.getNamespacePrefix(this.attributeIndex);
         if((prefix == null) || prefix.isEmpty()) {
            return "xmlns";
         } else {
            return "xmlns:" + prefix;
         }
      } else if((this.attributeIndex >= this.namespaceCount) && (this.attributeIndex < (this.namespaceCount + this.attributeCount))) {
         final int attributePos = this.attributeIndex - this.namespaceCount;
         // Example: attribute prefix "x" with name "id" gives "x:id", and an empty prefix gives
         // just "id".
         if(ClassUtils.isNotEmpty(this.streamReader.getAttributePrefix(attributePos))) {
            return this.streamReader.getAttributePrefix(attributePos) + ":" + this.streamReader.getAttributeName(attributePos);
         }
         return this.streamReader.getAttributeName(attributePos);
      } else if(this.hasName()) {
         if(ClassUtils.isNotEmpty(this.streamReader.getPrefix())) {
            return this.streamReader.getPrefix() + ":" + this.streamReader.getLocalName();
         }
         return this.streamReader.getLocalName();
      }
      return "";
   }

   public final String getLocalName() {
      // Processing instructions report their target and entity references their name, before any
      // attribute handling.
      if(this.eventType == 3) {
         return this.streamReader.getPiTarget();
      } else if(this.eventType == 9) {
         return this.streamReader.getLocalName();
      } else if(this.namespaceAware) {
         if(this.attributeIndex >= 0) {
            return XmlTextReader.stripPrefix(this.streamReader.getAttributeName(this.attributeIndex));
         } else if(this.hasName()) {
            return XmlTextReader.stripPrefix(this.streamReader.getLocalName());
         }
      } else if((this.attributeIndex >= 0) && (this.attributeIndex < this.namespaceCount)) {
         // For a namespace declaration, the local name is the declared prefix itself.
         return this.streamReader.getNamespacePrefix(this.attributeIndex);
      } else if((this.attributeIndex >= this.namespaceCount) && (this.attributeIndex < (this.namespaceCount + this.attributeCount))) {
         return this.streamReader.getAttributeName(this.attributeIndex - this.namespaceCount);
      } else if(this.hasName()) {
         return this.streamReader.getLocalName();
      }
      return "";
   }

   public final SortedArrayMap<String, String> getNamespaceMap() {
      final SortedArrayMap<String, String> mapi = new SortedArrayMap<String, String>();
      for(int i = 0; i < this.streamReader.getNamespaceCount(); ++i) {
         final String prefix = this.streamReader.getNamespacePrefix(i);
         // Declarations whose prefix is null are left out of the map.
         if(prefix != null) {
            mapi.add(prefix, this.streamReader.getNamespaceURIAt(i));
         }
      }
      return mapi;
   }

   public XmlTextReader(final Object in, final HashMap<String, String> hashMap) {
      // Supplying a map turns namespace awareness off, and a null map turns it on.
      this(in, hashMap, hashMap == null);
   }

   private void resetState() {
      this.namespaceCount = 0;
      // -1 puts the cursor on the node rather than on an attribute.
      this.attributeIndex = -1;
      this.attributeCount = 0;
   }

   private static void throwStreamException(final ParseException2 e) {
      // Wraps the parse error so callers get an unchecked exception that keeps the original as its
      // cause.
      throw new IllegalStateException("XMLStreamException: " + e.getMessage(), e);
   }

   private XmlTextReader(final Object in, final HashMap<String, String> hashMap, final boolean namespaceAware) {
      // Exactly one of inputStream and inputString is set, chosen by the input's runtime type.
      Objects.requireNonNull(in, "input");
      if(in instanceof DataStream) {
         this.inputStream = (DataStream) in;
      } else if(in instanceof String) {
         this.inputString = (String) in;
      } else {
         throw new IllegalStateException("Can only create an XML reader for a stream or a string.");
      }
      this.namespaceAware = namespaceAware;
      this.isReady = true;
      try {
         // The parser factory is chosen to match the namespace mode.
         final CachingParser inputFactory = XmlFactoryHolder.forNamespaces(namespaceAware);
         if(this.inputStream != null) {
            this.streamReader = (StreamReader) inputFactory.parse(new InputStreamAdapter(this.inputStream));
         } else {
            this.streamReader = (StreamReader) inputFactory.parseReader(new StringReader(this.inputString));
         }
         if(hashMap != null) {
            final NamespaceContext2 namespaceContext = this.streamReader.getNamespaceContext();
            if(namespaceContext != null) {
               // Each map entry is bound into the reader's namespace context with an interned
               // prefix; nothing is bound if the context is null.
               for(final Map.Entry<String, String> entry : hashMap.entrySet()) {
                  namespaceContext.bind(entry.getKey().intern(), entry.getValue());
               }
            }
         }
         this.resetState();
      } catch(final ParseException2 exts) {
         XmlTextReader.throwStreamException(exts);
      }
   }

   /**
    * Keeps everything after the first ':', e.g. "a:b:c" gives "b:c"; a name without ':' is
    * returned whole.
    */
   private static String stripPrefix(final String name) {
      final int pos = name.indexOf(':');
      if(pos >= 0) {
         return name.substring(pos + 1);
      }
      return name;
   }

   /**
    * Keeps everything before the first ':', e.g. "a:b" gives "a"; without a ':' the prefix is
    * empty.
    */
   private static String extractPrefix(final String name) {
      final int pos = name.indexOf(':');
      if(pos >= 0) {
         return name.substring(0, pos);
      }
      return "";
   }

   /**
    * The attribute cursor's position; -1 means the cursor is on the current node.
    */
   private int attributeIndex;

   /**
    * The last event code from advance or nextEvent after relabelling; nextText refreshes it.
    */
   private int eventType;

   private boolean isReady;

   private boolean namespaceAware;

   /**
    * Set by moveToFirstAttribute and zeroed on each reset, as is attributeCount.
    */
   private int namespaceCount;

   private int attributeCount;

   private DataStream inputStream;

   private String inputString;

   private StreamReader streamReader;
}
