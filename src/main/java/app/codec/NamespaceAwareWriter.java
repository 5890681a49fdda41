/*
 * Writes XML start tags, attributes and namespace declarations, picking or generating prefixes so
 * each namespaced name gets a binding in the output. Callers record preferred prefixes through
 * writeNamespaceDeclaration, which only fills prefixMap. writeQualifiedAttribute consults that map
 * and the current binding context before generating a prefix. writeStartTag pushes a new binding
 * context, reused from a pool when one is available. The attribute and namespace methods then work
 * on that context, so they throw unless a start tag is still open.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stream writer that binds namespace prefixes itself where the caller does not declare them.
 */
public final class NamespaceAwareWriter extends AbstractXmlStreamWriter {
  /**
   * One-element counter handed to generatePrefix, so its value can carry across calls; created at
   * 1 only when the first prefix must be generated.
   */
  protected int nextPrefixNumber[] = null;
  protected String defaultNamespace = null;
  /**
   * Preferred prefix per namespace URI, keyed by URI; null until the first declaration with a
   * non-empty URI.
   */
  protected HashMap<String, String> prefixMap = null;
  protected final String prefixBase;

  public NamespaceAwareWriter(AbstractTextWriter inner, String encoding, WriterOptions options) {
    super(inner, encoding, options, true);
    prefixBase = options.getPrefixBase();
  }

  /**
   * Writes an attribute and its value to output, adding a namespace prefix and/or declaration as needed.
   */
  @Override
  public final void writeQualifiedAttribute(String prefix, String nsURI, String localName, String value)
    throws ParseException2 {
    if (!closeStartPending) {
      BaseStreamWriter.throwError(ErrorMessages.NO_START_ELEMENT_FOR_ATTRIBUTE);
    }

    NamespaceContext tnb = namespaceContext2;
    String unboundPrefix = null;

    // A null or empty namespace URI leaves the attribute unprefixed and declares nothing.
    if (nsURI != null && nsURI.length() != 0) {
      if (prefix != null) {
        // Status 1 means the prefix already maps to nsURI and status 0 leads to declaring it here;
        // any other status falls through to choose a different prefix.
        int status = tnb.checkBinding(prefix, nsURI, false);

        if (status == 1) {
          writeAttributeNs(localName, nsURI, prefix, value);
          return;
        }

        if (status == 0) {
          tnb.declarePrefix(prefix, nsURI);
          writeNamespaceValue(prefix, nsURI);
          writeAttributeNs(localName, nsURI, prefix, value);

          return;
        }
      }

      String boundPrefix = tnb.getPrefixFor(nsURI);

      if (boundPrefix != null) {
        prefix = boundPrefix;
      } else {
        // A preferred prefix from writeNamespaceDeclaration is tried only when the caller supplied
        // none.
        if (prefix == null && prefixMap != null) {
          prefix = prefixMap.get(nsURI);
        }

        // a given non-empty prefix is kept only if it is not bound yet
        if (prefix == null || (prefix.length() != 0 && tnb.getNamespaceURI(prefix) == null)) {
          unboundPrefix = prefix;
        }

        // A null prefix, an empty one (the default namespace never applies to attributes) or one
        // already bound to another URI ends up here and gets a generated prefix from prefixBase.
        if (unboundPrefix == null) {
          if (nextPrefixNumber == null) {
            nextPrefixNumber = new int[1];
            nextPrefixNumber[0] = 1;
          }

          prefix = namespaceContext2.generatePrefix(prefixBase, nsURI, nextPrefixNumber);
        } else {
          prefix = unboundPrefix;
        }

        tnb.declarePrefix(prefix, nsURI);
        writeNamespaceValue(prefix, nsURI);
      }
    } else {
      prefix = null;
    }

    writeAttributeNs(localName, nsURI, prefix, value);
  }

  @Override
  public final void writeNamespaceDeclaration(String prefix, String nsURI)
    throws ParseException2 {
    // With an empty URI, every preferred mapping whose prefix equals this one is removed; a null
    // prefix matches none of them.
    if (nsURI == null || nsURI.length() == 0) {
      if (prefixMap != null) {
        Iterator<Map.Entry<String, String>> i = prefixMap.entrySet().iterator();

        while (i.hasNext()) {
          if (i.next().getValue().equals(prefix)) {
            i.remove();
          }
        }
      }
    } else {
      if (prefixMap == null) {
        prefixMap = new HashMap<String, String>(16);
      }

      prefixMap.put(nsURI, prefix);
    }
  }

  @Override
  public final void setDefaultNamespace(String nsURI)
    throws ParseException2 {
    // Null and empty both clear the stored default.
    if (nsURI == null || nsURI.length() == 0) {
      defaultNamespace = null;
      return;
    }

    defaultNamespace = nsURI;
  }

  @Override
  public final void writeNamespace(String prefix, String nsURI)
    throws ParseException2 {
    // A null or empty prefix is handled as a default namespace declaration, which does its own
    // open-tag check.
    if (prefix == null || prefix.length() == 0) {
      writeDefaultNamespace(nsURI);

      return;
    }

    if (!closeStartPending) {
      BaseStreamWriter.throwError(
        "Trying to write a namespace declaration when there is no open start element.");
    }

    final NamespaceContext nb = namespaceContext2;

    // Only status 0 writes a declaration; a prefix already bound to nsURI, or any other status,
    // writes nothing.
    if (nb.checkBinding(prefix, nsURI, true) == 0) {

      nb.declarePrefix(prefix, nsURI);
      writeNamespaceValue(prefix, nsURI);
    }
  }

  @Override
  protected final void writeStartTag(String prefix, String localName,
    String nsURI)
    throws ParseException2 {
    // The previous start tag is finished before the binding context changes.
    closeOpenElement(localName, prefix);

    NamespaceContext nb = namespaceContext2;
    String writeName = null;

    String effectivePrefix = "";

    // No declaration is needed for a no-namespace element while the default is empty, or for a
    // prefix already bound to nsURI.
    if (nsURI == null || nsURI.length() == 0) {
      String currentNamespace = nb.getDefaultUri();
      if (currentNamespace == null || currentNamespace.length() == 0) {
        writeName = "";
      }
    } else {
      if (nb.checkBinding(prefix, nsURI, true) == 1) {
        writeName = prefix;
      }
    }

    if (writeName != null) {
      if (namespaceContext != null) {
        namespaceContext.validateElementStart(localName, nsURI, writeName);
      }

      // reuse a pooled bindings object if one is available
      MarkupElement pooled = namespaceStack;

      // reinit sets the pooled context up under the current one and returns the new pool head;
      // stackDepth drops by one for each reused object.
      if (pooled != null) {
        namespaceStack = pooled.reinit(namespaceContext2,
            writeName, localName, nsURI);
        stackDepth--;
        namespaceContext2 = pooled;
      } else {
        namespaceContext2 = namespaceContext2.createQualifiedChild(writeName, localName,
            nsURI);
      }

      writeCharacters(writeName, localName);

      return;
    }

    if (prefix == null) {
      prefix = "";
    }

    // effectivePrefix stays empty for a no-namespace element, so an inherited non-empty default is
    // replaced below.
    if (nsURI != null && nsURI.length() != 0) {
      effectivePrefix = prefix;
    }

    if (namespaceContext != null) {
      namespaceContext.validateElementStart(localName, nsURI, effectivePrefix);
    }

    MarkupElement pooled = namespaceStack;

    if (pooled != null) {
      namespaceStack = pooled.reinit(namespaceContext2, effectivePrefix,
          localName, nsURI);
      stackDepth--;
      namespaceContext2 = pooled;
    } else {
      namespaceContext2 = namespaceContext2.createQualifiedChild(effectivePrefix, localName,
          nsURI);
    }

    namespaceContext2.setPrefix(effectivePrefix);

    writeCharacters(effectivePrefix, localName);

    // An empty prefix makes nsURI the default namespace, empty to undeclare the inherited one; a
    // non-empty prefix gets its own declaration.
    if (effectivePrefix.length() == 0) {
      namespaceContext2.setNamespace(nsURI);
      writeNamespacePrefix(nsURI);
      return;
    }

    namespaceContext2.declarePrefix(effectivePrefix, nsURI);
    writeNamespaceValue(effectivePrefix, nsURI);
  }

  @Override
  public final void writeDefaultNamespace(String s)
    throws ParseException2 {
    if (!closeStartPending) {
      BaseStreamWriter.throwError(
        "Trying to write a namespace declaration when there is no open start element.");
    }

    // The declaration is written only when it differs from the current default namespace; otherwise
    // the call does nothing.
    String nbDef = namespaceContext2.getDefaultUri();

    // Null and empty compare equal, so a current default of null with s of "" writes nothing.
    if (!(nbDef == null ? "" : nbDef).equals(s == null ? "" : s)) {
      namespaceContext2.setNamespace(s);
      writeNamespacePrefix(s);
    }
  }
}
