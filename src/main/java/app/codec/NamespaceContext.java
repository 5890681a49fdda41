/*
 * Resolves namespace prefixes and URIs for one scope by checking a local registry first and then a
 * parent resolver. The default namespace URI is kept apart from the registry and starts as the
 * empty string. The registry is created lazily on the first declaration or generated prefix. A
 * context built through assign or the copying constructor shares its registry and marks it cloned,
 * and the next write here first replaces it with registry.copy().
 */
package app.codec;

public abstract class NamespaceContext implements NamespaceResolver {

    /**
     * Local prefix-to-URI bindings. This is null until something is declared, and it may be shared
     * with another context while cloned is true.
     */
    protected NamespaceStack registry;
    /**
     * True while registry is still the instance taken from another context; it is cleared once
     * registry.copy() has replaced it.
     */
    protected boolean cloned;
    protected String defaultUri;
    protected NamespaceResolver parent;

    protected NamespaceContext() {
        this.registry = null;
        this.cloned = false;
        this.defaultUri = "";
        this.parent = null;
    }

    public final void declarePrefix(String prefix, String uri) {
        // Creates the registry on first use, or swaps in a copy while it is still shared, so the
        // put never lands in the shared instance.
        if (this.registry == null) {
            this.registry = NamespaceStack.create();
        } else if (this.cloned) {
            this.registry = this.registry.copy();
            this.cloned = false;
        }

        this.registry.put(prefix, uri);
    }

    /**
     * Unlike getPrefix, this ignores the default namespace, and a parent answer of "" counts as
     * not found, so a caller gets either a real prefix or null.
     */
    public final String getPrefixFor(String namespaceURI) {
        String prefix;
        // First: let's see if we find it locally
        if (this.registry != null) {
            prefix = this.registry.getPrefix(namespaceURI);
            if (prefix != null) {
                return prefix;
            }
        }
        // Nope; how about parent?
        if (this.parent != null) {
            prefix = this.parent.getPrefix(namespaceURI);
            if ((prefix != null) && (prefix.length() > 0)) {
                return prefix;
            }
        }

        return null;
    }

    /**
     * Returns 1 if the prefix is bound to the given URI, 2 if it is bound to a different one
     * and 0 if it is not bound at all.
     */
    public final int checkBinding(String prefix, String nsURI, boolean refersToElement) throws ParseException2 {
        // A null URI is treated the same as the empty one, meaning no namespace.
        if (nsURI == null) {
            nsURI = "";
        }

        if ((prefix == null) || (prefix.length() == 0)) {
            // With no prefix, an element name is bound only when the URI equals the default
            // namespace, and an attribute name only when it has no namespace. For example, an
            // attribute with URI "urn:a" gives 2.
            if (refersToElement) {
                if (nsURI == this.defaultUri || nsURI.equals(this.defaultUri)) {
                    return 1;
                }
            } else {
                if (nsURI.length() == 0) {
                    return 1;
                }
            }
            return 2;
        }

        // 'xml' prefix is predefined and may only be bound to its own namespace
        if (prefix.equals("xml")) {
            // Any other URI is rejected with ParseException2 instead of being reported as a
            // mismatch (2).
            if (!nsURI.equals("http://www.w3.org/XML/1998/namespace")) {
                String msg = "Namespace prefix 'xml' can not be bound to non-default namespace ('"
                    + nsURI + "'); has to be the default 'http://www.w3.org/XML/1998/namespace'";
                throw new ParseException2(msg);
            }
            return 1;
        }

        // Otherwise, look locally first:
        String actualURI = (this.registry != null) ? this.registry.getURI(prefix) : null;
        // If no match, ask the parent
        if (actualURI == null) {
            if (this.parent != null) {
                actualURI = this.parent.getNamespaceURI(prefix);
            }
        }

        if (actualURI == null) {
            return 0; // no prefix? needs a declaration
        } else if ((actualURI == nsURI) || (actualURI.equals(nsURI))) {
            return 1; // match ok
        }
        return 2; // mismatch
    }

    public final String generatePrefix(String pfxBase, String nsURI, int[] trailer) {
        if (this.registry == null) {
            this.registry = NamespaceStack.create();
        } else if (this.cloned) {
            this.registry = this.registry.copy();
            this.cloned = false;
        }
        // Makes the registry writable the same way declarePrefix does, then lets it pick a prefix
        // from pfxBase. The registry also consults the parent, and trailer is passed through
        // unchanged.
        return this.registry.generatePrefix(pfxBase, this.parent, nsURI, trailer);
    }

    public final String getDefaultUri() {
        return this.defaultUri;
    }

    @Override
    public final String getNamespaceURI(String prefix) {
        // The prefix must not be null. The empty prefix resolves to this context's default URI
        // without consulting the registry or the parent.
        if (prefix.length() == 0) { // default namespace
            return this.defaultUri;
         }
        // Otherwise, look locally first
        if (this.registry != null) {
            String uri = this.registry.getURI(prefix);
            if (uri != null) {
                return uri;
            }
        }
        // Otherwise, query parent
        if (this.parent != null) {
            return this.parent.getNamespaceURI(prefix);
        }
        return null;
    }

    @Override
    public final String getPrefix(String namespaceURI) {
        // A URI equal to the default namespace maps to the empty prefix before any explicit
        // binding is considered.
        if (this.defaultUri.equals(namespaceURI)) { // default prefix
            return "";
        }
        String prefix;
        // First: let's see if we find it locally
        if (this.registry != null) {
            prefix = this.registry.getPrefix(namespaceURI);
            if (prefix != null) {
                return prefix;
            }
        }
        // Nope; how about parent?
        if (this.parent != null) {
            return this.parent.getPrefix(namespaceURI);
        }
        return null;
    }

    protected final void assign(NamespaceContext other) {
        // Shares other's registry and parent instead of copying them. cloned is set only when a
        // registry exists, so the next write here copies it before changing it.
        this.registry = other.registry;
        this.cloned = (this.registry != null);
        this.defaultUri = other.defaultUri;
        this.parent = other.parent;
    }

    protected NamespaceContext(NamespaceContext other, NamespaceStack registry) {
        // Works like assign, except the caller supplies the registry. With a null registry cloned
        // stays false, and the next write creates a fresh one.
        this.registry = registry;
        this.cloned = (this.registry != null);
        this.defaultUri = other.defaultUri;
        this.parent = other.parent;
    }

}
