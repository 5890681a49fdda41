/*
 * Represents an element name in a namespace-aware markup tree, built on NamespaceContext: an
 * optional prefix, a local name, a value string and a parent link. create makes a root, and
 * createChild or createQualifiedChild make children. reparent and reinit move an existing node and
 * return the parent it had before. writeAttribute rejects a repeated pair of namespace and local
 * name, and any call that makes or moves a node clears that record.
 */
package app.codec;

import java.util.HashSet;

public final class MarkupElement extends NamespaceContext {
    /**
     * Attribute keys written since the node last created a child or was reinitialised; null until
     * the first write.
     */
    protected HashSet<AttributeKey> writtenAttributes = null;
    
    public static MarkupElement create() {
        return new MarkupElement();
    }
    
    protected String localName;
    protected MarkupElement parentNode;
    protected String prefix;
    protected String value;
    
    private MarkupElement() {
        super();
        this.localName = "";
        this.parentNode = null;
        this.prefix = null;
        this.value = null;
    }
    
    private void init(MarkupElement parentNode, String prefix, String localName, String value) {
        assign(parentNode);
        this.parentNode = parentNode;
        this.prefix = prefix;
        this.localName = localName;
        this.value = value;
        // Takes the parent's registry and sets cloned to whether that registry is non-null;
        // parentNode must not be null here.
        this.cloned = (this.registry = parentNode.registry) != null;
        this.defaultUri = parentNode.defaultUri;
        this.parent = parentNode.parent;
    }
    
    private MarkupElement(MarkupElement parentNode, String prefix, String localName, String value, NamespaceStack registry) {
        super(parentNode, registry);
        this.parentNode = parentNode;
        this.prefix = prefix;
        this.localName = localName;
        this.value = value;
    }
    
    /**
     * Both child factories clear this node's attribute record and pass its registry to the child.
     */
    protected final MarkupElement createChild(String localName) {
        writtenAttributes = null;
        // The child's value is set to this node's defaultUri.
        return new MarkupElement(this, null, localName, defaultUri, registry);
    }
    
    protected final MarkupElement createQualifiedChild(String prefix, String localName, String value) {
        writtenAttributes = null;
        return new MarkupElement(this, prefix, localName, value, registry);
    }
    
    public final String getPrefix2() {
        return prefix;
    }
    
    public final String getLocalName() {
        return localName;
    }
    
    public final String getValue() {
        return value;
    }
    
    public final String getQualifiedName() {
        String prefix = this.prefix;
        if (prefix != null && prefix.length() > 0) {
            return this.prefix + ":" + this.localName;
        } else {
            String localName = this.localName;
            if (localName != null && localName.length() > 0) {
                return localName;
            } else {
                // Reached only when prefix and local name are both null or empty.
                return "#error";
            }
        }
    }
    
    public final MarkupElement getParent() {
        return parentNode;
    }
    
    public final boolean isRoot() {
        return parentNode == null;
    }
    
    protected final void setParentNode(MarkupElement parentNode) {
        this.parentNode = parentNode;
    }
    
    protected final MarkupElement reparent(MarkupElement parentNode, String name) {
        writtenAttributes = null;
        MarkupElement originalNode = this.parentNode;
        // Keeps this node's defaultUri as the value and clears the prefix.
        init(parentNode, null, name, this.defaultUri);
        return originalNode;
    }
    
    protected final MarkupElement reinit(MarkupElement parentNode, String prefix, String localName, String value) {
        writtenAttributes = null;
        MarkupElement originalNode = this.parentNode;
        init(parentNode, prefix, localName, value);
        return originalNode;
    }
    
    public final void setNamespace(String uri) {
        defaultUri = uri;
    }
    
    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    
    public final void writeAttribute(String namespace, String localName) throws ParseException2 {
        AttributeKey att = new MarkupElement.AttributeKey(namespace, localName);
        if (writtenAttributes == null) {
            writtenAttributes = new HashSet<AttributeKey>();
        }
        
        // A null namespace is stored as the empty one, so writeAttribute(null, "id") followed by
        // writeAttribute("", "id") throws on the second call.
        if (!writtenAttributes.add(att)) {
            throw new ParseException2("Duplicate attribute write for attribute '" + att + "'");
        }
    }
    
    static final class AttributeKey implements Comparable {
        final String namespace;
        final String localName;
        final int hash;

        public AttributeKey(String namespace, String localName) {
            if (namespace == null) {
                namespace = "";
            }

            this.namespace = namespace;
            this.localName = localName;
            // Computed once because both fields are final; a null localName fails here.
            this.hash = namespace.hashCode() * 31 ^ localName.hashCode();
        }

        public final int compareTo(Object o) {
            AttributeKey att = (AttributeKey) o;
            int cmp = this.namespace.compareTo(att.namespace);
            // Orders by namespace first, then by local name.
            return cmp == 0 ? this.localName.compareTo(att.localName) : cmp;
        }

        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof AttributeKey)) {
                return false;
            } else {
                AttributeKey att = (AttributeKey) o;
                // Reference equality is checked first, before the string comparison.
                if (att.localName != this.localName && !att.localName.equals(this.localName)) {
                    return false;
                } else {
                    return att.namespace == this.namespace || att.namespace.equals(this.namespace);
                }
            }
        }

        public final int hashCode() {
            return this.hash;
        }

        public final String toString() {
            if (namespace.length() > 0) {
                // Namespaced keys print as {namespace} localName, which is how they appear in the
                // duplicate error message.
                return '{' + namespace + "} " + localName;
            } else {
                return localName;
            }
        }
    }
}
